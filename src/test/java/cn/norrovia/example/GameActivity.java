package cn.norrovia.example;

import android.app.Activity;
import android.os.Bundle;

import cn.norrovia.base.NorroViaManager;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;

import com.eclipsesource.json.JsonObject;

/**
 * The host's part: the game's activity starts the SDK with itself, asks for a banner and listens
 * for the answer.
 */
public class GameActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ULEventDispatcher.getInstance().addEventListener("/c/openAdvResult", 0, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                System.out.println("game received /c/openAdvResult: " + event.data);
            }
        });
        NorroViaManager.init(this);
        ULEventDispatcher.getInstance().dispatchEventWith("/c/openAdv", new JsonObject().add("advId", "banner_bottom"));
    }
}
