/*
 * Reads chart state from mEvInterface into holder objects created once in the constructor, and
 * writes axis alignment changes back. Each getter overwrites the fields of its holder and returns
 * that same instance, so a caller that keeps an earlier result sees it change on the next call.
 * setScrollPosition edits the alignment array of a fetched axes buffer and passes that buffer to
 * seriesInfo.setChartAxes.
 */
package unnamed;

import com.privenex.office.evengine.EV;

public final class ChartDataProvider extends PresentationEditorBase
{
    public final ChartEditor seriesInfo;
    public final PageIndexHolder titleInfo;
    public final FileEntry dataInfo;
    public final CharLayoutBuffer axesInfo;
    
    public ChartDataProvider() {
        this.seriesInfo = new ChartEditor();
        this.titleInfo = new PageIndexHolder();
        this.dataInfo = new FileEntry();
        this.axesInfo = new CharLayoutBuffer();
    }
    
    @Override
    public final CharLayoutBuffer getSlideManager() {
        // Maps each engine axes field onto a CharLayoutBuffer field; nAlignment becomes positions,
        // the array that setScrollPosition edits.
        final EV.CHART_AXES ichartAxesInfo = this.mEvInterface.IGetChartAxesInfo();
        this.axesInfo.length = ichartAxesInfo.nChart;
        this.axesInfo.charBuffer = ichartAxesInfo.bExistAxes;
        this.axesInfo.widths = ichartAxesInfo.bAxesInfo;
        this.axesInfo.positions = ichartAxesInfo.nAlignment;
        this.axesInfo.charTypes = ichartAxesInfo.bScaleInfo;
        this.axesInfo.doubleBuffer = ichartAxesInfo.dLogBase;
        this.axesInfo.flags = ichartAxesInfo.nUnitIndex;
        this.axesInfo.ch = ichartAxesInfo.bHasMinusValue;
        return this.axesInfo;
    }
    
    @Override
    public final FileEntry getPageManager(final boolean b) {
        // b is passed straight to IGetChartInfo. Only the main type and the chart, X axis and Y
        // axis titles are kept, as type, name, path and subtitle.
        final EV.CHART_DATA ichartInfo = this.mEvInterface.IGetChartInfo(b);
        this.dataInfo.type = ichartInfo.nMainType;
        final int nRow1 = ichartInfo.tRange.nRow1;
        this.dataInfo.name = ichartInfo.szTitle;
        this.dataInfo.path = ichartInfo.szXAxisTitle;
        this.dataInfo.subtitle = ichartInfo.szYAxisTitle;
        return this.dataInfo;
    }
    
    @Override
    public final void setScrollPosition(final int n, final int n2) {
        final ChartEditor seriesInfo = this.seriesInfo;
        final CharLayoutBuffer slideManager = getInstance().getSlideManager();
        final int first = EffectTypes.ordinalOf(1);
        // n passes only if it equals the 0-or-1 value derived from EffectTypes.ordinalOf(1) or
        // from ordinalOf(2). Otherwise the method returns before any axis is touched or written
        // back.
        if (n != (first == 1 ? 1 : 0)) {
            final int second = EffectTypes.ordinalOf(2);
            if (n != (second == 1 ? 1 : 0)) {
                return;
            }
        }
        final int again = EffectTypes.ordinalOf(1);
        // Slot 0 holds the first axis, slot 1 the other one
        final int axis = n == (again == 1 ? 1 : 0) ? 0 : 1;
        // Rotation angles from -90 to 90 in steps of 45 map to alignment values 0 to 4
        switch (n2) {
            case -90: {
                slideManager.positions[axis] = 0;
                break;
            }
            case -45: {
                slideManager.positions[axis] = 1;
                break;
            }
            case 0: {
                slideManager.positions[axis] = 2;
                break;
            }
            case 45: {
                slideManager.positions[axis] = 3;
                break;
            }
            case 90: {
                slideManager.positions[axis] = 4;
                break;
            }
        }
        // The buffer is written back even when n2 is not one of the five listed angles; in that
        // case positions is unchanged.
        seriesInfo.setChartAxes(slideManager);
    }
    
    @Override
    public final PageIndexHolder getSelectionManager() {
        // Always requests chart info with true and keeps only the main type, in titleInfo.index.
        final EV.CHART_DATA ichartInfo = this.mEvInterface.IGetChartInfo(true);
        final EV.CHART_RAW_DATA_SIZE ichartRawDataSize = this.mEvInterface.IGetChartRawDataSize();
        final int nRowCount = ichartRawDataSize.nRowCount;
        this.titleInfo.index = ichartInfo.nMainType;
        return this.titleInfo;
    }
}
