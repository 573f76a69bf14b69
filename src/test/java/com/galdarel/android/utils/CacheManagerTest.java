/*
 * Checks that CommonUtils.saveUserInfo stores the user and the union id in CacheManager in a form
 * that does not contain the plain values. It also checks that the getters read them back, that
 * clear removes both, and that a stored user that cannot be decrypted reads as null. Before each
 * test, the singleton is dropped by reflection so getInstance builds a fresh cache.
 */
package com.galdarel.android.utils;

import com.galdarel.android.model.UserInfoModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

/** The login cache: user and union id stored encrypted, read back, gone after clear. */
@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    @Before
    public void freshCache() throws Exception {
        // The singleton outlives the Application of an earlier test.
        Field instance = CacheManager.class.getDeclaredField("instance");
        // setAccessible allows writing the field whatever its visibility; setting it to null makes
        // the next getInstance build a new cache.
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void savedUserAndUnionIdReadBackEncryptedAndGoneAfterClear() {
        UserInfoModel user = new UserInfoModel();
        user.setId(7);
        user.setNickname("小明");
        CommonUtils.saveUserInfo(user, "union-7");

        CacheManager cache = CacheManager.getInstance();
        // The raw stored string must not contain the nickname, which shows it is not kept as plain
        // text.
        assertFalse(cache.get("USER_INFO").contains("小明"));
        assertNotEquals("union-7", cache.get("UNIONID"));
        assertEquals(7, cache.getUserInfo().getId());
        assertEquals("小明", cache.getUserInfo().getNickname());
        assertEquals("union-7", cache.getUnionId());

        cache.clear();
        assertNull(cache.getUserInfo());
        assertNull(cache.getUnionId());
    }

    @Test
    public void userThatCannotBeDecryptedReadsAsNull() {
        // Puts a value under the user key that is not an encrypted user record; getUserInfo must
        // give null for it rather than throw.
        CacheManager.getInstance().put("USER_INFO", "AAAAAAAAAAA=");
        assertNull(CacheManager.getInstance().getUserInfo());
    }
}
