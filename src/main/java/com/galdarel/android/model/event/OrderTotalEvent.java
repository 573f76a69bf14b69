/*
 * Adds no members; only its separate type distinguishes it from OrderTotalModel.
 */
package com.galdarel.android.model.event;

import com.galdarel.android.model.OrderTotalModel;

public class OrderTotalEvent extends OrderTotalModel {

}
