/*
 * Loads the native library, then checks that the CatchService URL helpers put their argument into
 * the relative path they return.
 */
package com.sylalor.lautnusantara;

import static org.junit.Assert.assertEquals;

import com.sylalor.lautnusantara.service.CatchService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeLibTest {
    @Test
    public void urlFunctionsPutTheirArgumentIntoTheUrl() {
        // Loaded before the first call to the URL helpers below.
        System.loadLibrary("native-lib");
        assertEquals("api/catch/7/image", CatchService.Companion.uploadUrl("7"));
        assertEquals("api/catch/8", CatchService.Companion.updateUrl("8"));
    }
}
