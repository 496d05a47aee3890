/*
 * Flat holder of fourteen String fields, each with a get/set pair and no logic; all start null,
 * and the setters store values as given.
 */
package com.galmeto.base.bean;

public class SpecialGiftModel {

    /**
     * Even flag-like and numeric-looking fields such as is_luck, weight, price and multi_click are
     * Strings. A caller must parse them and handle null or non-numeric text itself, and comparing
     * them as text misorders numbers; for example, "100" sorts before "20".
     */
    private String is_luck;
    private String category;
    private String cid;
    /**
     * id and cid are separate Strings; nothing here checks that either is present or unique.
     */
    private String id;
    private String weight;
    private String svga;
    private String img;
    private String name;
    private String comment;
    /**
     * goddess_type is free text, and no set of allowed values is enforced here.
     */
    private String goddess_type;
    /**
     * Because the field is named getcoin, its getter becomes getGetcoin, with a doubled prefix.
     */
    private String getcoin;
    private String price;
    private String charge_assign;
    private String multi_click;

    public String getIs_luck() {
        return is_luck;
    }

    public String getCategory() {
        return category;
    }

    public String getCid() {
        return cid;
    }

    public String getId() {
        return id;
    }

    public String getWeight() {
        return weight;
    }

    public String getSvga() {
        return svga;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getComment() {
        return comment;
    }

    public String getGoddess_type() {
        return goddess_type;
    }

    public String getGetcoin() {
        return getcoin;
    }

    public String getPrice() {
        return price;
    }

    public String getCharge_assign() {
        return charge_assign;
    }

    public String getMulti_click() {
        return multi_click;
    }

    public void setIs_luck(String is_luck) {
        this.is_luck = is_luck;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setSvga(String svga) {
        this.svga = svga;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setGoddess_type(String goddess_type) {
        this.goddess_type = goddess_type;
    }

    public void setGetcoin(String getcoin) {
        this.getcoin = getcoin;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setCharge_assign(String charge_assign) {
        this.charge_assign = charge_assign;
    }

    public void setMulti_click(String multi_click) {
        this.multi_click = multi_click;
    }
}
