package unnamed;

import com.privenex.engine.api.DocTypeApiBase;
import com.privenex.office.evengine.EV;

/**
 * Edits chart titles and axes through the engine.
 */
final public class ChartEditor extends DocTypeApiBase {

    /**
     * setChartTitle
     *
     * @param szTitle chart title
     */
    public final void setChartTitle (String szTitle)
    {
        // Start from the engine's current title info, so every field other than the title text
        // goes back to the engine with the values it just returned.
        EV.CHART_TITLE chartTitle = mEvInterface.IGetChartTitleInfo();
        // modify the title text only
        chartTitle.nModifyMask = 2;
        chartTitle.szTitle = szTitle;
        mEvInterface.IChartTitleModify( chartTitle );
    }

    /**
     * setChartAxisTitles
     *
     * @param xAxisTitle x axis title
     * @param yAxisTitle y axis title
     */
    public final void setChartAxisTitles (String xAxisTitle, String yAxisTitle)
    {
        EV.CHART_TITLE chartTitle = mEvInterface.IGetChartTitleInfo();
        // modify the x and y axis title texts
        chartTitle.nModifyMask = 12;
        chartTitle.szXTitle = xAxisTitle;
        chartTitle.szYTitle = yAxisTitle;
        mEvInterface.IChartTitleModify( chartTitle );
    }

    /**
     * setChartAxes
     *
     * @param buffer axis settings
     */
    public final void setChartAxes (CharLayoutBuffer buffer) {
        // Every field is read from buffer before the call, so a null buffer throws
        // NullPointerException and the engine is never called.
        mEvInterface.IChartAxesModify(buffer.length, buffer.charBuffer, buffer.widths, buffer.positions, buffer.charTypes, buffer.doubleBuffer, buffer.flags, buffer.ch);
    }
}
