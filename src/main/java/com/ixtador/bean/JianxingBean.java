/*
 * Plain data holder for one entry: ids, title, intro, subtitle, type, product, counts, two dates,
 * progress values and an image reference, all as Strings. An instance is built empty and filled
 * through setters, or filled in one call by the 14-argument constructor, and getters return
 * exactly what was stored. equals and hashCode are not overridden, so two instances compare by
 * reference. It is Serializable with a fixed version id.
 */
package com.ixtador.bean;

import java.io.Serializable;

public class JianxingBean implements Serializable {
    /**
     * Changing this id makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -7966796425943978465L;
    private String experience_id;
    private String experience_title;
    private String experience_intro;
    private String type_id;
    private String product_id;
    /**
     * view_cnt and apply_cnt are Strings, and nothing here parses them, so non-numeric text is
     * stored as is.
     */
    private String view_cnt;
    /**
     * proceeding and proceedVal are two independent strings; this class never relates one to the
     * other.
     */
    private String proceeding;
    private String proceedVal;
    /**
     * start_date and end_date are stored unvalidated; nothing checks their format or that the end
     * comes after the start.
     */
    private String start_date;
    private String end_date;
    private String experience_subtitle;
    private String type_name;
    private String apply_cnt;
    private String relate_img;
    
    /**
     * Leaves every field null, so each getter returns null until its setter runs.
     */
    public JianxingBean() {
        super();
    }
    /**
     * Parameters follow field order, and all fourteen are Strings, so passing start_date and
     * end_date in swapped positions compiles and is stored unnoticed.
     */
    public JianxingBean(String experience_id, String experience_title, String experience_intro, String type_id,
            String product_id, String view_cnt, String proceeding, String proceedVal, String start_date,
            String end_date, String experience_subtitle, String type_name, String apply_cnt, String relate_img) {
        super();
        this.experience_id = experience_id;
        this.experience_title = experience_title;
        this.experience_intro = experience_intro;
        this.type_id = type_id;
        this.product_id = product_id;
        this.view_cnt = view_cnt;
        this.proceeding = proceeding;
        this.proceedVal = proceedVal;
        this.start_date = start_date;
        this.end_date = end_date;
        this.experience_subtitle = experience_subtitle;
        this.type_name = type_name;
        this.apply_cnt = apply_cnt;
        this.relate_img = relate_img;
    }
    /**
     * Getters and setters below read and write the fields directly, with no conversion or null
     * handling.
     */
    public String getExperience_id() {
        return experience_id;
    }
    public void setExperience_id(String experience_id) {
        this.experience_id = experience_id;
    }
    public String getExperience_title() {
        return experience_title;
    }
    public void setExperience_title(String experience_title) {
        this.experience_title = experience_title;
    }
    public String getExperience_intro() {
        return experience_intro;
    }
    public void setExperience_intro(String experience_intro) {
        this.experience_intro = experience_intro;
    }
    public String getType_id() {
        return type_id;
    }
    public void setType_id(String type_id) {
        this.type_id = type_id;
    }
    public String getProduct_id() {
        return product_id;
    }
    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }
    public String getView_cnt() {
        return view_cnt;
    }
    public void setView_cnt(String view_cnt) {
        this.view_cnt = view_cnt;
    }
    public String getProceeding() {
        return proceeding;
    }
    public void setProceeding(String proceeding) {
        this.proceeding = proceeding;
    }
    public String getProceedVal() {
        return proceedVal;
    }
    public void setProceedVal(String proceedVal) {
        this.proceedVal = proceedVal;
    }
    public String getStart_date() {
        return start_date;
    }
    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }
    public String getEnd_date() {
        return end_date;
    }
    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }
    public String getExperience_subtitle() {
        return experience_subtitle;
    }
    public void setExperience_subtitle(String experience_subtitle) {
        this.experience_subtitle = experience_subtitle;
    }
    public String getType_name() {
        return type_name;
    }
    public void setType_name(String type_name) {
        this.type_name = type_name;
    }
    public String getApply_cnt() {
        return apply_cnt;
    }
    public void setApply_cnt(String apply_cnt) {
        this.apply_cnt = apply_cnt;
    }
    public String getRelate_img() {
        return relate_img;
    }
    public void setRelate_img(String relate_img) {
        this.relate_img = relate_img;
    }
    /**
     * Prints all fourteen fields in declaration order; null fields appear as "null".
     */
    @Override
    public String toString() {
        return "JianxingBean [experience_id=" + experience_id + ", experience_title=" + experience_title
                + ", experience_intro=" + experience_intro + ", type_id=" + type_id + ", product_id=" + product_id
                + ", view_cnt=" + view_cnt + ", proceeding=" + proceeding + ", proceedVal=" + proceedVal
                + ", start_date=" + start_date + ", end_date=" + end_date + ", experience_subtitle="
                + experience_subtitle + ", type_name=" + type_name + ", apply_cnt=" + apply_cnt + ", relate_img="
                + relate_img + "]";
    }

}
