package ads;

import android.app.Activity;
import android.content.Context;

/** Stand-in for the ad service's banner, which can't be had here: the slot stays empty. */
public class BannerAdInitializer {
    private static final BannerAdInitializer INSTANCE = new BannerAdInitializer();

    public static BannerAdInitializer getInstance() {
        return INSTANCE;
    }

    public void showBanner(Activity activity, Context context, int containerId) {
    }
}
