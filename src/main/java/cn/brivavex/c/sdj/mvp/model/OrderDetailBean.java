/*
 * Holds one order's detail as plain mutable state: scalar fields of String, int and double type,
 * plus a list of Orderlist items. Each getter returns its field as stored, and each setter
 * overwrites it with no check, conversion or derived value. The object is filled field by field
 * and then read, and no field depends on another. It implements Serializable, so writing it out
 * also writes the list and every object reachable from its items, and each of those must be
 * serializable as well.
 */
package cn.brivavex.c.sdj.mvp.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class's shape.
 * Adding, removing or retyping a field changes that value, and a stream written with the earlier
 * shape then fails to read back with InvalidClassException.
 */
public class OrderDetailBean implements Serializable {

    /**
     * Reference fields start as null until their setter runs. Every getter returns whatever was
     * last set, null included, so callers must handle null for any field that may not have been
     * filled.
     */
    private String accepttime;
    /**
     * Held as a String, while similar amounts such as orderallprice are double. Any arithmetic on
     * it must parse it first, and Double.parseDouble throws on null or on text that is not a
     * number.
     */
    private String accountprice;
    private String address;
    /**
     * A count held as text, not as int. Integer.parseInt("3") gives 3, but "3.0" or an empty
     * string throws NumberFormatException.
     */
    private String allgoodscnt;
    private String asigntime;
    private String bhtime;
    /**
     * An int field reads 0 until it is set, so an unset value cannot be told apart from a real 0.
     */
    private int busitype;
    private String confirmtime;
    /**
     * Money held as double uses binary floating point. For example, 0.1 + 0.2 gives
     * 0.30000000000000004, so totals should be rounded or formatted before they are shown or
     * compared.
     */
    private double couponpayprice;
    private String createtimenow;
    private String evaluation;
    private String fpaddress;
    private String fpbankaccount;
    private String fpdownloadurl;
    private String fpemail;
    private String fpshibienumber;
    private String fptitle;
    private String fptype;
    private String fptypename;
    private String gethtime;
    private String invoicetype;
    /**
     * Like isfirstorder and isfp, this is held as a String, not a boolean. Testing it is a text
     * comparison, and writing constant.equals(field) keeps a null field from throwing
     * NullPointerException.
     */
    private String isappoint;
    private String isfirstorder;
    private String isfp;
    private String name;
    /**
     * orderallprice, ordergoodsallprice and orderpayprice are stored separately. Nothing here
     * keeps them consistent with each other or with the sum of the orderlist items; whoever fills
     * the bean owns that.
     */
    private double orderallprice;
    private double ordergoodsallprice;
    private String orderid;
    private double orderpayprice;
    private String orderphone;
    private String orderstatus;
    private String ordertime;
    private int paychannel;
    private String payrefudstatus;
    private String paystatus;
    private String paytime;
    private int paytype;
    private String payway;
    private String phone;
    /**
     * Held as int, unlike the double price fields beside it, so it cannot keep a fraction.
     * Assigning from a double needs a cast, which truncates: (int) 12.9 gives 12.
     */
    private int ptallprice;
    private int refundcoupon;
    private double refundmoney;
    private String remark;
    private String resultcode;
    private String resultdesc;
    private String scopetype;
    private String sendtime;
    private String sendtype;
    private String shopaddress;
    private String shopid;
    private String shoplogo;
    private String shopname;
    /**
     * status (int) and orderstatus (String) are two separate fields. Neither setter touches the
     * other, so they can disagree.
     */
    private int status;
    private String tracedescnow;
    private String updatetime;
    /**
     * Like yhprice, this is an int that defaults to 0 and takes whole numbers only.
     */
    private int xxcouponmoney;
    private double yfallprice;
    private int yhprice;
    private double yxjmprice;
    private String zoneid;
    private String zonename;
    /**
     * Null until setOrderlist runs. Unlike the scalar fields, this reference may be shared with
     * the caller that set it.
     */
    private List<Orderlist> orderlist;

    public String getAccepttime() {
        return accepttime;
    }

    public String getAccountprice() {
        return accountprice;
    }

    public String getAddress() {
        return address;
    }

    public String getAllgoodscnt() {
        return allgoodscnt;
    }

    public String getAsigntime() {
        return asigntime;
    }

    public String getBhtime() {
        return bhtime;
    }

    /**
     * Returns the raw int as set. No range is enforced, so callers that branch on it must handle
     * values they don't expect.
     */
    public int getBusitype() {
        return busitype;
    }

    public String getConfirmtime() {
        return confirmtime;
    }

    public double getCouponpayprice() {
        return couponpayprice;
    }

    public String getCreatetimenow() {
        return createtimenow;
    }

    public String getEvaluation() {
        return evaluation;
    }

    public String getFpaddress() {
        return fpaddress;
    }

    public String getFpbankaccount() {
        return fpbankaccount;
    }

    public String getFpdownloadurl() {
        return fpdownloadurl;
    }

    public String getFpemail() {
        return fpemail;
    }

    public String getFpshibienumber() {
        return fpshibienumber;
    }

    public String getFptitle() {
        return fptitle;
    }

    public String getFptype() {
        return fptype;
    }

    public String getFptypename() {
        return fptypename;
    }

    public String getGethtime() {
        return gethtime;
    }

    public String getInvoicetype() {
        return invoicetype;
    }

    public String getIsappoint() {
        return isappoint;
    }

    public String getIsfirstorder() {
        return isfirstorder;
    }

    public String getIsfp() {
        return isfp;
    }

    public String getName() {
        return name;
    }

    public double getOrderallprice() {
        return orderallprice;
    }

    public double getOrdergoodsallprice() {
        return ordergoodsallprice;
    }

    public String getOrderid() {
        return orderid;
    }

    public double getOrderpayprice() {
        return orderpayprice;
    }

    public String getOrderphone() {
        return orderphone;
    }

    public String getOrderstatus() {
        return orderstatus;
    }

    public String getOrdertime() {
        return ordertime;
    }

    public int getPaychannel() {
        return paychannel;
    }

    public String getPayrefudstatus() {
        return payrefudstatus;
    }

    public String getPaystatus() {
        return paystatus;
    }

    public String getPaytime() {
        return paytime;
    }

    public int getPaytype() {
        return paytype;
    }

    public String getPayway() {
        return payway;
    }

    public String getPhone() {
        return phone;
    }

    public int getPtallprice() {
        return ptallprice;
    }

    public int getRefundcoupon() {
        return refundcoupon;
    }

    public double getRefundmoney() {
        return refundmoney;
    }

    public String getRemark() {
        return remark;
    }

    public String getResultcode() {
        return resultcode;
    }

    public String getResultdesc() {
        return resultdesc;
    }

    public String getScopetype() {
        return scopetype;
    }

    public String getSendtime() {
        return sendtime;
    }

    public String getSendtype() {
        return sendtype;
    }

    public String getShopaddress() {
        return shopaddress;
    }

    public String getShopid() {
        return shopid;
    }

    public String getShoplogo() {
        return shoplogo;
    }

    public String getShopname() {
        return shopname;
    }

    public int getStatus() {
        return status;
    }

    public String getTracedescnow() {
        return tracedescnow;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public int getXxcouponmoney() {
        return xxcouponmoney;
    }

    public double getYfallprice() {
        return yfallprice;
    }

    public int getYhprice() {
        return yhprice;
    }

    public double getYxjmprice() {
        return yxjmprice;
    }

    public String getZoneid() {
        return zoneid;
    }

    public String getZonename() {
        return zonename;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing items through it changes
     * this bean. It returns null if the list was never set, so check before iterating.
     */
    public List<Orderlist> getOrderlist() {
        return orderlist;
    }

    public void setAccepttime(String accepttime) {
        this.accepttime = accepttime;
    }

    public void setAccountprice(String accountprice) {
        this.accountprice = accountprice;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAllgoodscnt(String allgoodscnt) {
        this.allgoodscnt = allgoodscnt;
    }

    public void setAsigntime(String asigntime) {
        this.asigntime = asigntime;
    }

    public void setBhtime(String bhtime) {
        this.bhtime = bhtime;
    }

    /**
     * Accepts any int, negative values included. No validation happens here.
     */
    public void setBusitype(int busitype) {
        this.busitype = busitype;
    }

    public void setConfirmtime(String confirmtime) {
        this.confirmtime = confirmtime;
    }

    public void setCouponpayprice(double couponpayprice) {
        this.couponpayprice = couponpayprice;
    }

    public void setCreatetimenow(String createtimenow) {
        this.createtimenow = createtimenow;
    }

    public void setEvaluation(String evaluation) {
        this.evaluation = evaluation;
    }

    public void setFpaddress(String fpaddress) {
        this.fpaddress = fpaddress;
    }

    public void setFpbankaccount(String fpbankaccount) {
        this.fpbankaccount = fpbankaccount;
    }

    public void setFpdownloadurl(String fpdownloadurl) {
        this.fpdownloadurl = fpdownloadurl;
    }

    public void setFpemail(String fpemail) {
        this.fpemail = fpemail;
    }

    public void setFpshibienumber(String fpshibienumber) {
        this.fpshibienumber = fpshibienumber;
    }

    public void setFptitle(String fptitle) {
        this.fptitle = fptitle;
    }

    public void setFptype(String fptype) {
        this.fptype = fptype;
    }

    public void setFptypename(String fptypename) {
        this.fptypename = fptypename;
    }

    public void setGethtime(String gethtime) {
        this.gethtime = gethtime;
    }

    public void setInvoicetype(String invoicetype) {
        this.invoicetype = invoicetype;
    }

    public void setIsappoint(String isappoint) {
        this.isappoint = isappoint;
    }

    public void setIsfirstorder(String isfirstorder) {
        this.isfirstorder = isfirstorder;
    }

    public void setIsfp(String isfp) {
        this.isfp = isfp;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderallprice(double orderallprice) {
        this.orderallprice = orderallprice;
    }

    public void setOrdergoodsallprice(double ordergoodsallprice) {
        this.ordergoodsallprice = ordergoodsallprice;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list by the
     * caller show up here. Passing null clears the list.
     */
    public void setOrderlist(List<Orderlist> orderlist) {
        this.orderlist = orderlist;
    }

    public void setOrderpayprice(double orderpayprice) {
        this.orderpayprice = orderpayprice;
    }

    public void setOrderphone(String orderphone) {
        this.orderphone = orderphone;
    }

    public void setOrderstatus(String orderstatus) {
        this.orderstatus = orderstatus;
    }

    public void setOrdertime(String ordertime) {
        this.ordertime = ordertime;
    }

    public void setPaychannel(int paychannel) {
        this.paychannel = paychannel;
    }

    public void setPayrefudstatus(String payrefudstatus) {
        this.payrefudstatus = payrefudstatus;
    }

    public void setPaystatus(String paystatus) {
        this.paystatus = paystatus;
    }

    public void setPaytime(String paytime) {
        this.paytime = paytime;
    }

    public void setPaytype(int paytype) {
        this.paytype = paytype;
    }

    public void setPayway(String payway) {
        this.payway = payway;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPtallprice(int ptallprice) {
        this.ptallprice = ptallprice;
    }

    public void setRefundcoupon(int refundcoupon) {
        this.refundcoupon = refundcoupon;
    }

    /**
     * Stores any double as given, including negative values and NaN. A NaN value makes every
     * comparison with it false.
     */
    public void setRefundmoney(double refundmoney) {
        this.refundmoney = refundmoney;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Stored verbatim alongside resultdesc. The two are set independently, so nothing keeps them
     * in step.
     */
    public void setResultcode(String resultcode) {
        this.resultcode = resultcode;
    }

    public void setResultdesc(String resultdesc) {
        this.resultdesc = resultdesc;
    }

    public void setScopetype(String scopetype) {
        this.scopetype = scopetype;
    }

    public void setSendtime(String sendtime) {
        this.sendtime = sendtime;
    }

    public void setSendtype(String sendtype) {
        this.sendtype = sendtype;
    }

    public void setShopaddress(String shopaddress) {
        this.shopaddress = shopaddress;
    }

    public void setShopid(String shopid) {
        this.shopid = shopid;
    }

    public void setShoplogo(String shoplogo) {
        this.shoplogo = shoplogo;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTracedescnow(String tracedescnow) {
        this.tracedescnow = tracedescnow;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public void setXxcouponmoney(int xxcouponmoney) {
        this.xxcouponmoney = xxcouponmoney;
    }

    public void setYfallprice(double yfallprice) {
        this.yfallprice = yfallprice;
    }

    public void setYhprice(int yhprice) {
        this.yhprice = yhprice;
    }

    public void setYxjmprice(double yxjmprice) {
        this.yxjmprice = yxjmprice;
    }

    public void setZoneid(String zoneid) {
        this.zoneid = zoneid;
    }

    public void setZonename(String zonename) {
        this.zonename = zonename;
    }

}
