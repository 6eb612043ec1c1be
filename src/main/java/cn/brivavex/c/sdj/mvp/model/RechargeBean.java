/*
 * Holds eleven String values for one record, each starting as null, with a direct getter and
 * setter per field and no parsing, defaults or checks. It implements Serializable.
 */
package cn.brivavex.c.sdj.mvp.model;

import java.io.Serializable;

/**
 * All fields are Strings, so serializing this object needs nothing else to be serializable. With
 * no serialVersionUID declared, though, any change to the fields changes the derived id and breaks
 * reading streams written before the change.
 */
public class RechargeBean implements Serializable {

    /**
     * Amounts are held as text, so arithmetic needs parsing: Double.parseDouble("50") gives 50.0,
     * while null throws. paymoney and rechargemoney are stored separately and never checked
     * against each other.
     */
    private String paymoney;
    /**
     * Each value has a paired desc field, set by its own setter. Updating one never updates the
     * other, so they can drift apart.
     */
    private String paymoneydesc;
    private String rechargemoney;
    private String rechargemoneydesc;
    /**
     * A status held as text. Compare it with constant.equals(field) so an unset null field does
     * not throw.
     */
    private String rechargestatus;
    private String rechargestatusdesc;
    private String rechargetime;
    /**
     * Stored as plain text. It is not checked or parsed as an address here.
     */
    private String rechargewayiconurl;
    private String rechargeway;
    private String rechargewaydesc;
    /**
     * Returned exactly as set, with no formatting or masking applied.
     */
    private String walletno;

    public String getPaymoney() {
        return paymoney;
    }

    public String getPaymoneydesc() {
        return paymoneydesc;
    }

    public String getRechargemoney() {
        return rechargemoney;
    }

    public String getRechargemoneydesc() {
        return rechargemoneydesc;
    }

    public String getRechargestatus() {
        return rechargestatus;
    }

    public String getRechargestatusdesc() {
        return rechargestatusdesc;
    }

    public String getRechargetime() {
        return rechargetime;
    }

    public String getRechargewayiconurl() {
        return rechargewayiconurl;
    }

    public String getRechargeway() {
        return rechargeway;
    }

    public String getRechargewaydesc() {
        return rechargewaydesc;
    }

    public String getWalletno() {
        return walletno;
    }

    public void setPaymoney(String paymoney) {
        this.paymoney = paymoney;
    }

    public void setPaymoneydesc(String paymoneydesc) {
        this.paymoneydesc = paymoneydesc;
    }

    public void setRechargemoney(String rechargemoney) {
        this.rechargemoney = rechargemoney;
    }

    public void setRechargemoneydesc(String rechargemoneydesc) {
        this.rechargemoneydesc = rechargemoneydesc;
    }

    public void setRechargestatus(String rechargestatus) {
        this.rechargestatus = rechargestatus;
    }

    public void setRechargestatusdesc(String rechargestatusdesc) {
        this.rechargestatusdesc = rechargestatusdesc;
    }

    public void setRechargetime(String rechargetime) {
        this.rechargetime = rechargetime;
    }

    public void setRechargewayiconurl(String rechargewayiconurl) {
        this.rechargewayiconurl = rechargewayiconurl;
    }

    public void setRechargeway(String rechargeway) {
        this.rechargeway = rechargeway;
    }

    public void setRechargewaydesc(String rechargewaydesc) {
        this.rechargewaydesc = rechargewaydesc;
    }

    public void setWalletno(String walletno) {
        this.walletno = walletno;
    }
}
