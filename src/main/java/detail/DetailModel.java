package detail;

/**
 * The model of a detail screen's data binding (app.ui.binding2.DetailFragmentBinding): the texts
 * and the image its views show and write back. A ViewModel, as the screen keeps it through its
 * ViewModelProvider.
 */
public class DetailModel extends androidx.lifecycle.ViewModel {
    public String info;
    public String value;
    public String imageResourceUrl;
    public String subtitle;
    public String summaryText;
    public String code;
    public int backgroundDefault;
}
