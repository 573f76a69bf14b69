// Working replacement of MaterialShowcaseSequence (uk.co.deanwild.materialshowcaseview, not served here): shows its tips one after the other; the number dismissed is kept per id, so a later start goes on from there and, once all are seen, shows nothing.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MaterialShowcaseSequence {

    private final Activity activity;
    private final String id;
    private final List<MaterialShowcaseView> tips = new ArrayList<>();
    private long delay;
    private int next;

    public MaterialShowcaseSequence(Activity activity, String id) {
        this.activity = activity;
        this.id = id;
    }

    /**
     * Takes only the delay here; the library's sequence also applies the config's colours, shape
     * and other settings to each tip.
     */
    public void setConfig(ShowcaseConfig config) {
        delay = config.getDelay();
    }

    public MaterialShowcaseSequence addSequenceItem(View target, String content, String dismissText) {
        MaterialShowcaseView tip = new MaterialShowcaseView(activity);
        tip.setUp(target, content, dismissText, new Runnable() {
            @Override
            public void run() {
                next++;
                MaterialShowcaseView.tipsShown(activity).edit().putInt(id, next).apply();
                showNext();
            }
        });
        tips.add(tip);
        return this;
    }

    public void start() {
        next = MaterialShowcaseView.tipsShown(activity).getInt(id, 0);
        showNext();
    }

    private void showNext() {
        if (next < tips.size() && !activity.isFinishing()) {
            tips.get(next).show(activity, delay);
        }
    }
}
