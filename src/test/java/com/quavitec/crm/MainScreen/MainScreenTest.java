package com.quavitec.crm.MainScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.quavitec.crm.AppHost;
import com.quavitec.crm.MainScreen.DashBoard.DashBoardFragment;
import com.quavitec.crm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    @Test
    public void signInOpensTheDashboard() throws Exception {
        Activity main = AppHost.signIn("1001", "1", "1234", "Egypt");
        TextView closed = main.findViewById(R.id.txt_count_closed);
        AppHost.idleUntil(() -> closed != null && !closed.getText().toString().isEmpty());
        assertTrue(((MainScreenActivity) main).getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof DashBoardFragment);
        assertEquals("2", closed.getText().toString());
    }
}
