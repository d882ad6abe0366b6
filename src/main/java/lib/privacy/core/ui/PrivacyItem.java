package lib.privacy.core.ui;

import com.lanrilor.privacy.ui.AWPrivacyData;
import com.lanrilor.privacy.ui.AWPrivacyFragmentsType;

/**
 * One entry of the privacy landing and settings lists: the shown title, summary and typeface of
 * an AWPrivacyData, plus the web page (url, page title) a web-view entry opens.
 */
public class PrivacyItem extends AWPrivacyData {

    public String url;
    public String pageTitle;

    public void setFragmentType(AWPrivacyFragmentsType fragmentType) {
        setFragmentsType(fragmentType);
    }

    public AWPrivacyFragmentsType getFragmentType() {
        return getFragmentsType();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }
}
