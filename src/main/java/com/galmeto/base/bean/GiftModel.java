/*
 * Describes one gift with its id, price, flags and media references, and can move between Android
 * components either through Java serialization or as a Parcelable. writeToParcel and the Parcel
 * constructor form a pair: they write and read the same fields in the same fixed order. CREATOR
 * calls that constructor to rebuild an instance. Many numbers and flags, such as id, cid, price,
 * multi_click and is_luck, are kept as Strings, and GiftAnimationModel.makeGiftAnimationModel
 * parses them into int or boolean values.
 */
package com.galmeto.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class GiftModel implements Serializable, Parcelable {
    /**
     * CREATOR is the static factory that the Parcelable contract looks up to rebuild GiftModel
     * objects and arrays from a Parcel.
     */
    public static final Creator<GiftModel> CREATOR = new Creator<GiftModel>() {

        @Override // android.os.Parcelable.Creator
        public GiftModel createFromParcel(Parcel parcel) {
            return new GiftModel(parcel);
        }

        // Returns an array of nulls of the requested size; the elements are filled in separately.
        @Override // android.os.Parcelable.Creator
        public GiftModel[] newArray(int size) {
            return new GiftModel[size];
        }
    };
    private String animation;
    private int category;
    private String charge_assign;
    private String cid;
    private String comment;
    private int goddess_type;
    private String id;
    private String img;
    private int is_fans;
    private String is_luck;
    private int is_prop;
    private String multi_click;
    private String multi_num;
    private String name;
    private List<String> newMultiLick;
    private String num;
    private String price;
    private boolean select;
    private String svga;
    private int viplimit;

    /**
     * Leaves every field at its default: null for the Strings and the list, 0 for the ints and
     * false for select.
     */
    public GiftModel() {
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public String getAnimation() {
        return this.animation;
    }

    public int getCategory() {
        return this.category;
    }

    public String getCharge_assign() {
        return this.charge_assign;
    }

    public String getCid() {
        return this.cid;
    }

    public String getComment() {
        return this.comment;
    }

    public int getGoddess_type() {
        return this.goddess_type;
    }

    public String getId() {
        return this.id;
    }

    public String getImg() {
        return this.img;
    }

    public int getIs_fans() {
        return this.is_fans;
    }

    public String getIs_luck() {
        return this.is_luck;
    }

    public int getIs_prop() {
        return this.is_prop;
    }

    public String getMulti_click() {
        return this.multi_click;
    }

    public String getMulti_num() {
        return this.multi_num;
    }

    public String getName() {
        return this.name;
    }

    public List<String> getNewMultiLick() {
        return this.newMultiLick;
    }

    public String getNum() {
        return this.num;
    }

    public String getPrice() {
        return this.price;
    }

    public String getSvga() {
        return this.svga;
    }

    public int getViplimit() {
        return this.viplimit;
    }

    public boolean isSelect() {
        return this.select;
    }

    public void setAnimation(String animation) {
        this.animation = animation;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setCharge_assign(String charge_assign) {
        this.charge_assign = charge_assign;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setGoddess_type(int goddess_type) {
        this.goddess_type = goddess_type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setIs_fans(int is_fans) {
        this.is_fans = is_fans;
    }

    public void setIs_luck(String is_luck) {
        this.is_luck = is_luck;
    }

    public void setIs_prop(int is_prop) {
        this.is_prop = is_prop;
    }

    public void setMulti_click(String multi_click) {
        this.multi_click = multi_click;
    }

    public void setMulti_num(String multi_num) {
        this.multi_num = multi_num;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewMultiLick(List<String> list) {
        this.newMultiLick = list;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setSvga(String svga) {
        this.svga = svga;
    }

    public void setViplimit(int viplimit) {
        this.viplimit = viplimit;
    }

    /**
     * Field order here is a contract with GiftModel(Parcel), because reading is positional.
     * Adding, removing or reordering a write without the matching read shifts every later field,
     * which yields wrong values or a read past the data.
     */
    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.id);
        parcel.writeString(this.cid);
        parcel.writeString(this.name);
        parcel.writeString(this.img);
        parcel.writeString(this.price);
        parcel.writeString(this.multi_click);
        parcel.writeString(this.multi_num);
        parcel.writeString(this.is_luck);
        parcel.writeString(this.charge_assign);
        parcel.writeString(this.comment);
        parcel.writeString(this.svga);
        parcel.writeString(this.animation);
        parcel.writeInt(this.category);
        // select becomes a single byte: 1 for true and 0 for false.
        parcel.writeByte(this.select ? (byte) 1 : 0);
        parcel.writeInt(this.viplimit);
        parcel.writeInt(this.is_prop);
        parcel.writeInt(this.goddess_type);
        parcel.writeString(this.num);
        parcel.writeInt(this.is_fans);
        // The list is written last; writeStringList also accepts null, and the reader turns that
        // back into null.
        parcel.writeStringList(this.newMultiLick);
    }

    /**
     * Because this constructor is protected, code outside the package and subclasses reaches it
     * only through CREATOR. It reads fields in exactly the order writeToParcel wrote them.
     */
    protected GiftModel(Parcel parcel) {
        this.id = parcel.readString();
        this.cid = parcel.readString();
        this.name = parcel.readString();
        this.img = parcel.readString();
        this.price = parcel.readString();
        this.multi_click = parcel.readString();
        this.multi_num = parcel.readString();
        this.is_luck = parcel.readString();
        this.charge_assign = parcel.readString();
        this.comment = parcel.readString();
        this.svga = parcel.readString();
        this.animation = parcel.readString();
        this.category = parcel.readInt();
        // Any nonzero byte reads back as true and only 0 reads as false, matching the 1 or 0
        // written by writeToParcel.
        boolean selected = true;
        if (parcel.readByte() == 0) {
            selected = false;
        }
        this.select = selected;
        this.viplimit = parcel.readInt();
        this.is_prop = parcel.readInt();
        this.goddess_type = parcel.readInt();
        this.num = parcel.readString();
        this.is_fans = parcel.readInt();
        // createStringArrayList builds a new ArrayList, so the rebuilt model does not share its
        // list with the object that was written.
        this.newMultiLick = parcel.createStringArrayList();
    }
}
