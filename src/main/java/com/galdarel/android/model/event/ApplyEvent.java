/*
 * Has no fields; an instance carries meaning only through its type.
 */
package com.galdarel.android.model.event;

public class ApplyEvent {

}
