// Working replacement of ShowcaseConfig (uk.co.deanwild.materialshowcaseview, not served here): the delay before each tip of a sequence shows.
package uk.co.deanwild.materialshowcaseview;

public class ShowcaseConfig {

    private long delay;

    public void setDelay(long delay) {
        this.delay = delay;
    }

    long getDelay() {
        return delay;
    }
}
