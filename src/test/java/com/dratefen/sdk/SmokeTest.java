package com.dratefen.sdk;

import static org.junit.Assert.*;

import android.view.LayoutInflater;
import com.dratefen.sdk.databinding.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void inflates() {
        LayoutInflater in = LayoutInflater.from(RuntimeEnvironment.getApplication());
        assertNotNull(ActivityGameloginBinding.inflate(in).benji);
        assertNotNull(ActivityGamepayBinding.inflate(in).pay);
        assertNotNull(CommonWebActivityBinding.inflate(in).webFram);
        assertNotNull(CommonNetErrorBinding.inflate(in).errorBtn);
        assertNotNull(DialogSdkLoadingBinding.inflate(in).tipTextView);
    }
}
