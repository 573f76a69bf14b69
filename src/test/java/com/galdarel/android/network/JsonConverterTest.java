/*
 * Checks, against the stub server under Robolectric, how JsonCallback handles the
 * {code,message,data} envelope. A code of 200 reaches onSuccess with data parsed into the model.
 * Any other code reaches onError as an IllegalStateException whose message carries both the
 * server's message and the code.
 */
package com.galdarel.android.network;

import com.galdarel.android.Await;
import com.galdarel.android.model.ConfigModel;
import com.galdarel.android.model.result.ResponseData;
import com.galdarel.stub.StubServer;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The {code,message,data} envelope through OkGo and JsonCallback/JsonConverter against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class JsonConverterTest {

    @BeforeClass
    public static void server() {
        // Started once for the whole class, before any test, so both requests below have a server
        // to answer them.
        StubServer.start();
    }

    @Test
    public void code200ReachesOnSuccessWithData() {
        // The callback runs after execute has returned, so the result goes into a list that
        // Await.until polls before any assertion is made.
        final List<ResponseData<ConfigModel>> got = new ArrayList<>();
        OkGo.<ResponseData<ConfigModel>>get("http://cps.mall.example/tbk_dev/app/config/v2")
                .execute(new JsonCallback<ResponseData<ConfigModel>>() {
                    @Override
                    public void onSuccess(Response<ResponseData<ConfigModel>> response) {
                        got.add(response.body());
                    }
                });
        Await.until(() -> !got.isEmpty());
        assertEquals(200, got.get(0).getCode());
        // These version strings are the stub's fixture values for the config route.
        assertEquals("2.0.8", got.get(0).getData().getLatest_version());
        assertEquals("2.0.0", got.get(0).getData().getMinimum_version());
    }

    @Test
    public void otherCodeReachesOnErrorWithMessageAndCode() {
        // The server refuses a malformed phone number with code 400 (HTTP 200).
        final List<Object> got = new ArrayList<>();
        OkGo.<ResponseData<String>>get("http://cps.shop.example//tbk_dev/utils/sms?phone=123&source=register")
                .execute(new JsonCallback<ResponseData<String>>() {
                    @Override
                    public void onSuccess(Response<ResponseData<String>> response) {
                        got.add(response.body());
                    }

                    @Override
                    public void onError(Response<ResponseData<String>> response) {
                        // Only the exception is kept, so if a refused envelope ever reached
                        // onSuccess, the body in the list would fail the instanceof check below.
                        got.add(response.getException());
                    }
                });
        Await.until(() -> !got.isEmpty());
        assertTrue(got.get(0) instanceof IllegalStateException);
        String message = ((Throwable) got.get(0)).getMessage();
        // The message is also the assertion text, so a failure shows what the converter actually
        // produced.
        assertTrue(message, message.contains("手机号格式不正确") && message.contains("400"));
    }
}
