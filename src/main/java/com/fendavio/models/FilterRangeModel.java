/*
 * Holds one named filter. It has fifteen RangeItemModel bounds, each built with a title format
 * whose placeholders carry its unit. It also has flags for selection, update state and whether
 * suspended items are included, plus a stockKind and an xLineKind. setValues copies each range's
 * low/high and the xLineKind from another filter. Limits, name, id, flags and stockKind stay as
 * they were.
 */
package com.fendavio.models;

import java.io.Serializable;

public class FilterRangeModel implements Serializable {
    /**
     * Each range goes through setRangeValues, which clamps the incoming low/high to this filter's
     * own min/max. For example, a source high of 500 copied into a range whose max is 200 becomes
     * 200. A null incoming value becomes this range's limit, and a null argument throws.
     */
    public void setValues(FilterRangeModel filterRangeModel) {
        getRangeShiZhi().setRangeValues(filterRangeModel.getRangeShiZhi());
        getRangeJiaGe().setRangeValues(filterRangeModel.getRangeJiaGe());
        getRangeZhangFu().setRangeValues(filterRangeModel.getRangeZhangFu());
        getRangeZhangTing().setRangeValues(filterRangeModel.getRangeZhangTing());
        getRangeJiaQu().setRangeValues(filterRangeModel.getRangeJiaQu());
        getRangeHuanShouLv().setRangeValues(filterRangeModel.getRangeHuanShouLv());
        getRangeHuanPai().setRangeValues(filterRangeModel.getRangeHuanPai());
        getRangeD12().setRangeValues(filterRangeModel.getRangeD12());
        getRangeD13().setRangeValues(filterRangeModel.getRangeD13());
        getRangeJunCha().setRangeValues(filterRangeModel.getRangeJunCha());
        getRangeShiYingLv().setRangeValues(filterRangeModel.getRangeShiYingLv());
        getRangeShiJingLv().setRangeValues(filterRangeModel.getRangeShiJingLv());
        getRangeDDX().setRangeValues(filterRangeModel.getRangeDDX());
        getRangeDDXQuShi().setRangeValues(filterRangeModel.getRangeDDXQuShi());
        getRangeMACD().setRangeValues(filterRangeModel.getRangeMACD());

        // xLineKind is copied as is, without any range check.
        setXLineKind(filterRangeModel.getXLineKind());
    }

    private String name;
    /**
     * A new filter starts selected and not updated; setValues leaves both flags unchanged.
     */
    private boolean selected = true;
    private int id;
    private int stockKind;
    private boolean updated = false;

    public int getXLineKind() {
        return xLineKind;
    }

    public void setXLineKind(int xLineKind) {
        this.xLineKind = xLineKind;
    }

    /**
     * Defaults to 0 until it is set or copied by setValues.
     */
    private int xLineKind = 0;

    private boolean includeSuspended = false;
    /**
     * The title formats are String.format patterns: Integer ranges use %d and Float ranges %.2f.
     * RangeItemModel.asType reads them to choose the number type when parsing JSON before any
     * value is held. %% prints a literal percent sign.
     */
    private RangeItemModel<Integer> rangeShiZhi = new RangeItemModel<Integer>("市值（亿元）：%d ～ %d");
    private RangeItemModel<Float> rangeJiaGe = new RangeItemModel<Float>("价格（元）：%.2f ～ %.2f");
    private RangeItemModel<Float> rangeZhangFu = new RangeItemModel<Float>("涨幅：%.2f%% ～ %.2f%%");
    private RangeItemModel<Integer> rangeZhangTing = new RangeItemModel<Integer>("涨停：%d天 ～ %d天");
    private RangeItemModel<Integer> rangeD12 = new RangeItemModel<Integer>("D12：%d天 ～ %d天");
    private RangeItemModel<Integer> rangeD13 = new RangeItemModel<Integer>("D13：%d天 ～ %d天");
    private RangeItemModel<Integer> rangeJiaQu = new RangeItemModel<Integer>("价趋（连涨）：%d天 ～ %d天");
    private RangeItemModel<Float> rangeHuanShouLv = new RangeItemModel<Float>("换手率：%.2f ～ %.2f");
    private RangeItemModel<Integer> rangeHuanPai = new RangeItemModel<Integer>("换排：%d ～ %d");
    private RangeItemModel<Float> rangeJunCha = new RangeItemModel<Float>("均差：%.2f ～ %.2f");
    private RangeItemModel<Float> rangeShiYingLv = new RangeItemModel<Float>("市盈率：%.2f ～ %.2f");
    private RangeItemModel<Float> rangeShiJingLv = new RangeItemModel<Float>("市净率：%.2f ～ %.2f");
    private RangeItemModel<Float> rangeDDX = new RangeItemModel<Float>("DDX：%.2f ～ %.2f");
    private RangeItemModel<Integer> rangeDDXQuShi = new RangeItemModel<Integer>("DDX趋势：%d ～ %d");
    private RangeItemModel<Integer> rangeMACD = new RangeItemModel<Integer>("MACD趋势：%d ～ %d");


    /**
     * Every range object is created by its field initialiser, so the getters never return null on
     * a new instance.
     */
    public FilterRangeModel() {

    }

    public RangeItemModel<Integer> getRangeShiZhi() {
        return rangeShiZhi;
    }

    public RangeItemModel<Float> getRangeZhangFu() {
        return rangeZhangFu;
    }

    public RangeItemModel<Integer> getRangeJiaQu() {
        return rangeJiaQu;
    }

    public RangeItemModel<Float> getRangeHuanShouLv() {
        return rangeHuanShouLv;
    }

    public RangeItemModel<Float> getRangeJunCha() {
        return rangeJunCha;
    }

    public RangeItemModel<Float> getRangeDDX() {
        return rangeDDX;
    }

    public RangeItemModel<Integer> getRangeDDXQuShi() {
        return rangeDDXQuShi;
    }

    public boolean isIncludeSuspended() {
        return includeSuspended;
    }

    public void setIncludeSuspended(boolean includeSuspended) {
        this.includeSuspended = includeSuspended;
    }

    public boolean isUpdated() {
        return updated;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }

    public RangeItemModel<Float> getRangeJiaGe() {
        return rangeJiaGe;
    }

    public RangeItemModel<Integer> getRangeMACD() {
        return rangeMACD;
    }

    /**
     * Swapping the range object breaks the link with any reference obtained earlier from the
     * getter. setValues instead copies into the existing objects, so earlier references keep
     * seeing the changes.
     */
    public void setRangeMACD(RangeItemModel<Integer> rangeMACD) {
        this.rangeMACD = rangeMACD;
    }

    public RangeItemModel<Float> getRangeShiYingLv() {
        return rangeShiYingLv;
    }

    public void setRangeShiYingLv(RangeItemModel<Float> rangeShiYingLv) {
        this.rangeShiYingLv = rangeShiYingLv;
    }

    public RangeItemModel<Float> getRangeShiJingLv() {
        return rangeShiJingLv;
    }

    public void setRangeShiJingLv(RangeItemModel<Float> rangeShiJingLv) {
        this.rangeShiJingLv = rangeShiJingLv;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public RangeItemModel<Integer> getRangeHuanPai() {
        return rangeHuanPai;
    }

    public void setRangeHuanPai(RangeItemModel<Integer> rangeHuanPai) {
        this.rangeHuanPai = rangeHuanPai;
    }

    public int getStockKind() {
        return stockKind;
    }

    public void setStockKind(int stockKind) {
        this.stockKind = stockKind;
    }

    public RangeItemModel<Integer> getRangeZhangTing() {
        return rangeZhangTing;
    }

    public void setRangeZhangTing(RangeItemModel<Integer> rangeZhangTing) {
        this.rangeZhangTing = rangeZhangTing;
    }

    public RangeItemModel<Integer> getRangeD12() {
        return rangeD12;
    }

    public void setRangeD12(RangeItemModel<Integer> rangeD12) {
        this.rangeD12 = rangeD12;
    }

    public RangeItemModel<Integer> getRangeD13() {
        return rangeD13;
    }

    public void setRangeD13(RangeItemModel<Integer> rangeD13) {
        this.rangeD13 = rangeD13;
    }
}
