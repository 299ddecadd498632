package com.galbeto.sdk.ui.communications;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.galbeto.sdk.R;
import com.galbeto.sdk.TestApp;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoomShotScratch {
    @Test
    public void shot() throws Exception {
        TestApp t = TestApp.start().login("anna@example.com", "anna123");
        t.app.getFragmentMediator().showChatRooms();
        t.waitUntil(() -> t.activity.findViewById(android.R.id.list) != null && ((RecyclerView) t.activity.findViewById(android.R.id.list)).getChildCount() == 4);
        ((RecyclerView) t.activity.findViewById(android.R.id.list)).getChildAt(0).performClick();
        for (int i = 0; i < 200; i++) { t.idle(); Thread.sleep(10); }
        ((EditText) t.activity.findViewById(R.id.sender_edit_text)).setText("Hello @Anna test");
        t.activity.findViewById(R.id.sender_send_message_button).performClick();
        for (int i = 0; i < 100; i++) { t.idle(); Thread.sleep(10); }
        RecyclerView chat = (RecyclerView) t.activity.findViewById(R.id.conversation_list);
        chat.getChildAt(1).performClick();
        for (int i = 0; i < 50; i++) { t.idle(); Thread.sleep(10); }
        View root = t.activity.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(b));
        try (FileOutputStream out = new FileOutputStream("/tmp/room-shot.png")) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
        t.stop();
    }
}
