/*
 * Groups the parts of one navigation template: a list of banners, a list of channels, a single
 * activity entry and a list of newsletter items, each a bean from the model package. Every getter
 * returns null for a part never set, so iterating needs a null check first.
 */
package com.galdarel.android.model.result;

import com.galdarel.android.model.BannerModel;
import com.galdarel.android.model.ChannelModel;
import com.galdarel.android.model.HomeActivityModel;
import com.galdarel.android.model.NewsletterModel;
import java.util.List;

public class NavigationTemplateData {

    private List<BannerModel> banner;
    private List<ChannelModel> channel;
    /**
     * activity is a single HomeActivityModel, not a list like the other three parts.
     */
    private HomeActivityModel activity;
    private List<NewsletterModel> newsletter;

    public NavigationTemplateData() {
    }

    public List<BannerModel> getBanner() {
        return banner;
    }

    public void setBanner(List<BannerModel> banner) {
        this.banner = banner;
    }

    public List<ChannelModel> getChannel() {
        return channel;
    }

    public void setChannel(List<ChannelModel> channel) {
        this.channel = channel;
    }

    public HomeActivityModel getActivity() {
        return activity;
    }

    public void setActivity(HomeActivityModel activity) {
        this.activity = activity;
    }

    public List<NewsletterModel> getNewsletter() {
        return newsletter;
    }

    public void setNewsletter(List<NewsletterModel> newsletter) {
        this.newsletter = newsletter;
    }
}
