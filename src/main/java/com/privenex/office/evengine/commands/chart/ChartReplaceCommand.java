/*
 * Converts between the engine's pair of chart codes (main type and sub type) and hyphenated chart
 * type names. fetch reads the current pair, and getChartType uses the main type to pick a
 * per-family get method that turns the sub type into a name. fire passes the name through every
 * family's set method in turn. Names are distinct across families, so at most one set method
 * matches, and it stores the pair in mMainType and mSubType. fire then copies the pair into the
 * chart info and sends it to the engine.
 */
package com.privenex.office.evengine.commands.chart;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class ChartReplaceCommand extends EvCommand {

    private final EvInterface evInterface;

    /**
     * Starting value of both pair fields, kept until some fire call matches a name.
     */
    private final int TYPE_NONE = -1;
    /**
     * Written only by the set methods and read by fire; the values carry over from one fire call
     * to the next on the same instance.
     */
    private int mMainType = TYPE_NONE;
    private int mSubType = TYPE_NONE;

    public ChartReplaceCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    /**
     * Area family: sub types 1 to 6 give the six area names. Like every get method here, it
     * returns null for an unlisted code, and fetch then stores that null as "type".
     */
    private String getChartAreaTypeData(int style) {
        String result = null;

        switch (style) {
            case 1: {
                result = "area";
                break;
            }
            case 2: {
                result = "stacked-area";
                break;
            }
            case 3: {
                result = "100%-stacked-area";
                break;
            }
            case 4: {
                result = "3d-area";
                break;
            }
            case 5: {
                result = "3d-stacked-area";
                break;
            }
            case 6: {
                result = "3d-100%-stacked-area";
                break;
            }
        }

        return result;
    }

    /**
     * Same sub type layout as area: 1 to 3 are clustered, stacked and 100%-stacked bars, and 4 to
     * 6 are their 3d forms.
     */
    private String getChartBarTypeData(int style) {
        String result = null;

        switch (style) {
            case 1: {
                result = "clustered-bar";
                break;
            }
            case 2: {
                result = "stacked-bar";
                break;
            }
            case 3: {
                result = "100%-stacked-bar";
                break;
            }
            case 4: {
                result = "3d-clustered-bar";
                break;
            }
            case 5: {
                result = "3d-stacked-bar";
                break;
            }
            case 6: {
                result = "3d-100%-stacked-bar";
                break;
            }
        }

        return result;
    }

    /**
     * Only sub types 1 and 2 have names; any other code gives null.
     */
    private String getChartBubbleTypeData(int style) {
        String result = null;

        switch (style) {
            case 1: {
                result = "bubble";
                break;
            }
            case 2: {
                result = "bubble-with-3d-effect";
                break;
            }
        }

        return result;
    }

    /**
     * Codes 1 to 6 follow the bar layout, and 7 adds "3d-column". Case 7 sits before case 4, but
     * switch order does not affect the result.
     */
    private String getChartColumnTypeData(int style) {
        String result = null;

        switch (style) {
            case 1: {
                result = "clustered-column";
                break;
            }
            case 2: {
                result = "stacked-column";
                break;
            }
            case 3: {
                result = "100%-stacked-column";
                break;
            }
            case 7: {
                result = "3d-column";
                break;
            }
            case 4: {
                result = "3d-clustered-column";
                break;
            }
            case 5: {
                result = "3d-stacked-column";
                break;
            }
            case 6: {
                result = "3d-100%-stacked-column";
                break;
            }
        }

        return result;
    }

    /**
     * Only sub type 1 is named. Doughnut has its own main type 6, but its set logic lives in
     * setChartPieOrDoughnutTypeData.
     */
    private String getChartDoughnutTypeData(int style) {
        String result = null;

        switch (style) {
            case 1: {
                result = "doughnut";
                break;
            }
        }

        return result;
    }

    /**
     * Codes 1 to 3 are lines without markers, 4 to 6 the same three with markers, and 7 is
     * "3d-line".
     */
    private String getChartLineTypeData(int style) {
        String result = null;

        switch (style) {
            case 1: {
                result = "line";
                break;
            }
            case 2: {
                result = "stacked-line";
                break;
            }
            case 3: {
                result = "100%-stacked-line";
                break;
            }
            case 4: {
                result = "line-with-markers";
                break;
            }
            case 5: {
                result = "stacked-line-with-markers";
                break;
            }
            case 6: {
                result = "100%-stacked-line-with-markers";
                break;
            }
            case 7: {
                result = "3d-line";
                break;
            }
        }

        return result;
    }

    /**
     * Only codes 1, 2, 3 and 6 are named, so 4 and 5 give null. Two names use spaces rather than
     * hyphens, and fire must receive exactly these strings.
     */
    private String getChartPieTypeData(int style) {
        String result = null;

        switch (style) {
            case 1: {
                result = "pie";
                break;
            }
            case 2: {
                result = "3d-pie";
                break;
            }
            case 3: {
                result = "pie of pie";
                break;
            }
            case 6: {
                result = "bar of pie";
                break;
            }
        }

        return result;
    }

    /**
     * Codes 1 to 3 name the three radar variants.
     */
    private String getChartRadarTypeData(int style) {
        String result = null;

        switch (style) {
            case 1: {
                result = "radar";
                break;
            }
            case 2: {
                result = "radar-with-marker";
                break;
            }
            case 3: {
                result = "filled-radar";
                break;
            }
        }

        return result;
    }

    /**
     * Codes do not follow name order: 2 is smooth lines with markers, 3 smooth lines, 4 straight
     * lines with markers and 5 straight lines. setChartScatterTypeData mirrors this exactly.
     */
    private String getChartScatterTypeData(int style) {
        String result = null;

        switch (style) {
            case 1: {
                result = "scatter";
                break;
            }
            case 3: {
                result = "scatter-with-smooth-lines";
                break;
            }
            case 2: {
                result = "scatter-with-smooth-lines-and-markers";
                break;
            }
            case 5: {
                result = "scatter-with-straight-lines";
                break;
            }
            case 4: {
                result = "scatter-with-straight-lines-and-markers";
                break;
            }
        }

        return result;
    }

    /**
     * Codes 1 to 4 name the four stock variants.
     */
    private String getChartStockTypeData(int style) {
        String result = null;

        switch (style) {
            case 1: {
                result = "high-low-close";
                break;
            }
            case 2: {
                result = "open-high-low-close-stock";
                break;
            }
            case 3: {
                result = "volume-high-low-close-stock";
                break;
            }
            case 4: {
                result = "volume-open-high-low-close-stock";
                break;
            }
        }

        return result;
    }

    /**
     * Codes 1 to 4 name the surface and contour variants.
     */
    private String getChartSurfaceTypeData(int style) {
        String result = null;

        switch (style) {
            case 1: {
                result = "3d-surface";
                break;
            }
            case 2: {
                result = "3d-wire-frame-surface";
                break;
            }
            case 3: {
                result = "contour";
                break;
            }
            case 4: {
                result = "wire-frame-contour";
                break;
            }
        }

        return result;
    }

    /**
     * The main type selects the family: 0 column, 1 bar, 2 pie, 3 line, 4 scatter, 5 area, 6
     * doughnut, 7 radar, 8 surface, 9 bubble and 12 stock. Any other value, including 10 and 11,
     * returns null. Example: main 4 with sub 3 returns "scatter-with-smooth-lines".
     */
    private String getChartType(int mainType, int subType) {
        String result = null;

        switch (mainType) {
            case 5: {
                result = getChartAreaTypeData(subType);
                break;
            }
            case 1: {
                result = getChartBarTypeData(subType);
                break;
            }
            case 9: {
                result = getChartBubbleTypeData(subType);
                break;
            }
            case 0: {
                result = getChartColumnTypeData(subType);
                break;
            }
            case 6: {
                result = getChartDoughnutTypeData(subType);
                break;
            }
            case 3: {
                result = getChartLineTypeData(subType);
                break;
            }
            case 2: {
                result = getChartPieTypeData(subType);
                break;
            }
            case 7: {
                result = getChartRadarTypeData(subType);
                break;
            }
            case 4: {
                result = getChartScatterTypeData(subType);
                break;
            }
            case 12: {
                result = getChartStockTypeData(subType);
                break;
            }
            case 8: {
                result = getChartSurfaceTypeData(subType);
                break;
            }
        }

        return result;
    }

    /**
     * Each set method is the inverse of its get method. For a name it knows, it writes both
     * fields; for any other name it leaves them untouched, which is what lets fire call all the
     * set methods in sequence.
     */
    private void setChartAreaTypeData(String type) {
        switch (type) {
            case "area": {
                mMainType = 5;
                mSubType = 1;
                break;
            }
            case "stacked-area": {
                mMainType = 5;
                mSubType = 2;
                break;
            }
            case "100%-stacked-area": {
                mMainType = 5;
                mSubType = 3;
                break;
            }
            case "3d-area": {
                mMainType = 5;
                mSubType = 4;
                break;
            }
            case "3d-stacked-area": {
                mMainType = 5;
                mSubType = 5;
                break;
            }
            case "3d-100%-stacked-area": {
                mMainType = 5;
                mSubType = 6;
                break;
            }
        }
    }

    /**
     * Inverse of getChartBarTypeData, always setting main type 1.
     */
    private void setChartBarTypeData(String type) {
        switch (type) {
            case "clustered-bar": {
                mMainType = 1;
                mSubType = 1;
                break;
            }
            case "stacked-bar": {
                mMainType = 1;
                mSubType = 2;
                break;
            }
            case "100%-stacked-bar": {
                mMainType = 1;
                mSubType = 3;
                break;
            }
            case "3d-clustered-bar": {
                mMainType = 1;
                mSubType = 4;
                break;
            }
            case "3d-stacked-bar": {
                mMainType = 1;
                mSubType = 5;
                break;
            }
            case "3d-100%-stacked-bar": {
                mMainType = 1;
                mSubType = 6;
                break;
            }
        }
    }

    /**
     * Inverse of getChartBubbleTypeData, always setting main type 9.
     */
    private void setChartBubbleTypeData(String type) {
        switch (type) {
            case "bubble": {
                mMainType = 9;
                mSubType = 1;
                break;
            }
            case "bubble-with-3d-effect": {
                mMainType = 9;
                mSubType = 2;
                break;
            }
        }
    }

    /**
     * "3d-column" sets sub type 7, matching getChartColumnTypeData, while the other six names use
     * 1 to 6.
     */
    private void setChartColumnTypeData(String type) {
        switch (type) {
            case "clustered-column": {
                mMainType = 0;
                mSubType = 1;
                break;
            }
            case "stacked-column": {
                mMainType = 0;
                mSubType = 2;
                break;
            }
            case "100%-stacked-column": {
                mMainType = 0;
                mSubType = 3;
                break;
            }
            case "3d-column": {
                mMainType = 0;
                mSubType = 7;
                break;
            }
            case "3d-clustered-column": {
                mMainType = 0;
                mSubType = 4;
                break;
            }
            case "3d-stacked-column": {
                mMainType = 0;
                mSubType = 5;
                break;
            }
            case "3d-100%-stacked-column": {
                mMainType = 0;
                mSubType = 6;
                break;
            }
        }
    }

    /**
     * Inverse of getChartLineTypeData, always setting main type 3.
     */
    private void setChartLineTypeData(String type) {
        switch (type) {
            case "line": {
                mMainType = 3;
                mSubType = 1;
                break;
            }
            case "stacked-line": {
                mMainType = 3;
                mSubType = 2;
                break;
            }
            case "100%-stacked-line": {
                mMainType = 3;
                mSubType = 3;
                break;
            }
            case "line-with-markers": {
                mMainType = 3;
                mSubType = 4;
                break;
            }
            case "stacked-line-with-markers": {
                mMainType = 3;
                mSubType = 5;
                break;
            }
            case "100%-stacked-line-with-markers": {
                mMainType = 3;
                mSubType = 6;
                break;
            }
            case "3d-line": {
                mMainType = 3;
                mSubType = 7;
                break;
            }
        }
    }

    /**
     * Covers two families: the pie names set main type 2, and "doughnut" sets main type 6. It
     * inverts both getChartPieTypeData and getChartDoughnutTypeData.
     */
    private void setChartPieOrDoughnutTypeData(String type) {
        switch (type) {
            case "pie": {
                mMainType = 2;
                mSubType = 1;
                break;
            }
            case "3d-pie": {
                mMainType = 2;
                mSubType = 2;
                break;
            }
            case "pie of pie": {
                mMainType = 2;
                mSubType = 3;
                break;
            }
            case "bar of pie": {
                mMainType = 2;
                mSubType = 6;
                break;
            }
            case "doughnut": {
                mMainType = 6;
                mSubType = 1;
                break;
            }
        }
    }

    /**
     * Inverse of getChartRadarTypeData, always setting main type 7.
     */
    private void setChartRadarTypeData(String type) {
        switch (type) {
            case "radar": {
                mMainType = 7;
                mSubType = 1;
                break;
            }
            case "radar-with-marker": {
                mMainType = 7;
                mSubType = 2;
                break;
            }
            case "filled-radar": {
                mMainType = 7;
                mSubType = 3;
                break;
            }
        }
    }

    /**
     * Inverse of the scatter codes. Example: "scatter-with-straight-lines" sets main 4 and sub 5.
     */
    private void setChartScatterTypeData(String type) {
        switch (type) {
            case "scatter": {
                mMainType = 4;
                mSubType = 1;
                break;
            }
            case "scatter-with-smooth-lines": {
                mMainType = 4;
                mSubType = 3;
                break;
            }
            case "scatter-with-smooth-lines-and-markers": {
                mMainType = 4;
                mSubType = 2;
                break;
            }
            case "scatter-with-straight-lines": {
                mMainType = 4;
                mSubType = 5;
                break;
            }
            case "scatter-with-straight-lines-and-markers": {
                mMainType = 4;
                mSubType = 4;
                break;
            }
        }
    }

    /**
     * Inverse of getChartStockTypeData, always setting main type 12.
     */
    private void setChartStockTypeData(String type) {
        switch (type) {
            case "high-low-close": {
                mMainType = 12;
                mSubType = 1;
                break;
            }
            case "open-high-low-close-stock": {
                mMainType = 12;
                mSubType = 2;
                break;
            }
            case "volume-high-low-close-stock": {
                mMainType = 12;
                mSubType = 3;
                break;
            }
            case "volume-open-high-low-close-stock": {
                mMainType = 12;
                mSubType = 4;
                break;
            }
        }
    }

    /**
     * Inverse of getChartSurfaceTypeData, always setting main type 8.
     */
    private void setChartSurfaceTypeData(String type) {
        switch (type) {
            case "3d-surface": {
                mMainType = 8;
                mSubType = 1;
                break;
            }
            case "3d-wire-frame-surface": {
                mMainType = 8;
                mSubType = 2;
                break;
            }
            case "contour": {
                mMainType = 8;
                mSubType = 3;
                break;
            }
            case "wire-frame-contour": {
                mMainType = 8;
                mSubType = 4;
                break;
            }
        }
    }

    @Override
    public CommandResult canUse(int contentType, ObjectControlType objectControlType) {
        // Same result as the other chart commands: second argument 2 for content type 8 and 1
        // otherwise, with no data.
        if (contentType == 8) {
            return new CommandResult(false, 2, null);
        } else {
            return new CommandResult(false, 1, null);
        }
    }

    @Override
    public CommandResult fetch(Bundle params) {
        Bundle data = new Bundle();
        EV.CHART_DATA chartData = evInterface.IGetChartInfo(true);
        // A pair with no matching name stores a null "type", but the result is still success.
        data.putString("type", getChartType(chartData.nMainType, chartData.nSubType));
        return new CommandResult(true, 0, data);
    }

    @Override
    public CommandResult fire(Bundle params) {
        String type = params.getString("type");

        // The order of these calls does not change the outcome, because each name matches in at
        // most one set method.
        setChartColumnTypeData(type);
        setChartBarTypeData(type);
        setChartStockTypeData(type);
        setChartSurfaceTypeData(type);
        setChartRadarTypeData(type);
        setChartLineTypeData(type);
        setChartAreaTypeData(type);
        setChartPieOrDoughnutTypeData(type);
        setChartScatterTypeData(type);
        setChartBubbleTypeData(type);

        // The chart info is re-read and only its two type fields are replaced before it is sent
        // back.
        EV.CHART_DATA chartData = evInterface.IGetChartInfo(true);

        // Narrowed to short to fit the chart info fields; the codes used here, 0 to 12, are
        // unchanged by the cast.
        chartData.nMainType = (short) mMainType;
        chartData.nSubType = (short) mSubType;

        evInterface.IChartCreateModify(1, chartData, true, false);

        return CommandResult.handledResult();
    }

}
