/*
 * A Serializable description of one virtual keyboard: its size, names, author fields, category,
 * usage and like counters, and the key and line info strings. keyboard_type records which kind of
 * keyboard it is. type is the value that getType reports to IVKeyboardListBean users, and
 * setKeyboard_type keeps it in step by mapping official and rocker keyboards to 2 and custom ones
 * to 3. The constructors fill only size and descriptive fields, so keyboard_type and type keep
 * their initial values.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

import java.io.Serializable;

public class KeyboardConfigNew implements IVKeyboardListBean ,Serializable{
    private String authorname ;
    /**
     * The counters cai_num, use_num and zan_num start at 0 and change only through their setters
     * or the full constructor.
     */
    private int    cai_num            = 0 ;
    private int    cate_id                 ;
    private String cate_name               ;
    private int    height                  ;
    /**
     * These flags are ints that match the TYPE_* pairs below, with 1 for set and 0 for unset.
     */
    private int    is_cai             = 0 ;
    private int    is_collect         = 0 ;
    private int    is_like            = 0 ;
    private int    is_share           = 0 ;
    private int    key_id                  ;
    /**
     * key_info and line_info start as empty strings, so an instance built without them returns ""
     * rather than null from their getters.
     */
    private String key_info           ="" ;
    private String key_name                ;
    private int    keyboard_type      = 0 ;
    private String line_info         =""    ;
    private String productCode             ;
    private String realname                ;
    /**
     * The initial 3 matches what setKeyboard_type assigns for keyboard_type 0, the initial
     * keyboard_type, so a fresh instance is already consistent.
     */
    private int    type             = 3 ;
    private int    use_num            = 0 ;
    private String username                ;
    private int    width                   ;
    private int    zan_num            = 0 ;

    /**
     * Values for keyboard_type. Official (1) and rocker (2) map to list type 2, while custom (0)
     * and custom rocker (3) map to list type 3.
     */
    public static final int TYPE_OFFICAL_KEYBOARD       =  1 ;
    public static final int TYPE_CUSTOM_KEYBOARD        =  0 ;
    public static final int TYPE_ROCKER_KEYBOARD        =  2 ;
    public static final int TYPE_CUSTOM_ROCKER_KEYBOARD =  3 ;

    /**
     * These pairs reuse the values 1 and 0, so a value alone does not show which group it belongs
     * to. Compare each flag only against its own pair.
     */
    public static final int TYPE_SAVE     =  0 ;
    public static final int TYPE_UPLOAD   =  1 ;
    public static final int TYPE_COLLECTED   =  1 ;
    public static final int TYPE_UNCOLLECT   =  0 ;
    public static final int TYPE_LIKE     =  1 ;
    public static final int TYPE_UNLIKE   =  0 ;
    public static final int TYPE_STEPED   =  1 ;
    public static final int TYPE_UNSTEPED =  0 ;

    public String getAuthorname() {
        return authorname;
    }

    public int getCai_num() {
        return cai_num;
    }

    public int getCate_id() {
        return cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public int getHeight() {
        return height;
    }

    public int getIs_cai() {
        return is_cai;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public int getIs_like() {
        return is_like;
    }

    public int getIs_share() {
        return is_share;
    }

    public int getKey_id() {
        return key_id;
    }

    public String getKey_info() {
        return key_info;
    }

    public String getKey_name() {
        return key_name;
    }

    public int getKeyboard_type() {
        return keyboard_type;
    }

    public String getLine_info() {
        return line_info;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getRealname() {
        return realname;
    }

    @Override
    public int getType() {
        return type;
    }

    public int getUse_num() {
        return use_num;
    }

    public String getUsername() {
        return username;
    }

    public int getWidth() {
        return width;
    }

    public int getZan_num() {
        return zan_num;
    }

    public void setAuthorname(String authorname) {
        this.authorname = authorname;
    }

    public void setCai_num(int cai_num) {
        this.cai_num = cai_num;
    }

    public void setCate_id(int cate_id) {
        this.cate_id = cate_id;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIs_cai(int is_cai) {
        this.is_cai = is_cai;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public void setIs_share(int is_share) {
        this.is_share = is_share;
    }

    public void setKey_id(int key_id) {
        this.key_id = key_id;
    }

    public void setKey_info(String key_info) {
        this.key_info = key_info;
    }

    public void setKey_name(String key_name) {
        this.key_name = key_name;
    }

    public void setKeyboard_type(int keyboard_type) {
        this.keyboard_type = keyboard_type;
        // For example, setKeyboard_type(2) stores 2 and sets type to 2, and setKeyboard_type(3)
        // sets type to 3. Any other value, such as 5 or -1, is stored but leaves type unchanged.
        if(KeyboardConfigNew.TYPE_OFFICAL_KEYBOARD == keyboard_type || KeyboardConfigNew.TYPE_ROCKER_KEYBOARD == keyboard_type){
            this.setType(2);
        }else if(keyboard_type == KeyboardConfigNew.TYPE_CUSTOM_KEYBOARD || KeyboardConfigNew.TYPE_CUSTOM_ROCKER_KEYBOARD == keyboard_type){
            this.setType(3);
        }
    }

    public void setLine_info(String line_info) {
        this.line_info = line_info;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    /**
     * Writes type without touching keyboard_type. A call made after setKeyboard_type can leave the
     * two out of step, so the order of calls decides which value getType returns.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setUse_num(int use_num) {
        this.use_num = use_num;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setZan_num(int zan_num) {
        this.zan_num = zan_num;
    }

    /**
     * Leaves every field at its initial value, including keyboard_type 0 and type 3.
     */
    public KeyboardConfigNew(){

    }
    /**
     * Sets only size, key name, category name and author name. Ids, flags and counters stay 0, and
     * key_info and line_info stay "".
     */
    public KeyboardConfigNew(int height, int width, String key_name, String cate_name, String authorname) {
        this.height = height;
        this.width = width;
        this.key_name = key_name;
        this.cate_name = cate_name;
        this.authorname = authorname;
    }

    /**
     * Like the five-argument form, but also sets username and realname.
     */
    public KeyboardConfigNew(int height, int width, String key_name, String cate_name,String username, String authorname,String realname) {
        this.height = height;
        this.width = width;
        this.key_name = key_name;
        this.cate_name = cate_name;
        this.username = username;
        this.authorname = authorname;
        this.realname = realname;
    }

    /**
     * Takes neither keyboard_type nor type, so they stay 0 and 3. Passing null for key_info or
     * line_info replaces the "" defaults with null.
     */
    public KeyboardConfigNew(int height, int width, int key_id, int is_share, String key_name, String cate_name, int cate_id, int is_collect, int use_num, int zan_num, String username, String authorname, String realname, int is_like, String key_info, String line_info) {
        this.height = height;
        this.width = width;
        this.key_id = key_id;
        this.is_share = is_share;
        this.key_name = key_name;
        this.cate_name = cate_name;
        this.cate_id = cate_id;
        this.is_collect = is_collect;
        this.use_num = use_num;
        this.zan_num = zan_num;
        this.username = username;
        this.authorname = authorname;
        this.realname = realname;
        this.is_like = is_like;
        this.key_info = key_info;
        this.line_info = line_info;
    }
}
