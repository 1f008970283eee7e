package com.ixtador.bean.volley;

import java.io.Serializable;

/**
 * Serializable value holder for three strings. The no-arg constructor leaves every field null, and
 * toString prints null ones as the text "null".
 */
public class ShareRequestBean implements Serializable {

    /**
     * Keep this value unchanged so that instances serialized earlier can still be deserialized
     * after fields are added.
     */
    private static final long serialVersionUID = 3094069317374870380L;

    private String            ident;
    private String            t;
    private String            u;

    public ShareRequestBean() {

    }

    public ShareRequestBean(String ident, String t, String u) {
        this.ident = ident;
        this.t = t;
        this.u = u;
    }

    /**
     * @return the ident
     */
    public String getIdent() {
        return ident;
    }

    /**
     * @param ident
     *            the ident to set
     */
    public void setIdent(String ident) {
        this.ident = ident;
    }

    /**
     * @return the t
     */
    public String getT() {
        return t;
    }

    /**
     * @param t
     *            the t to set
     */
    public void setT(String t) {
        this.t = t;
    }

    /**
     * @return the u
     */
    public String getU() {
        return u;
    }

    /**
     * @param u
     *            the u to set
     */
    public void setU(String u) {
        this.u = u;
    }

    @Override
    public String toString() {
        return "ShareRequestBean [ident=" + ident + ", t=" + t + ", u=" + u + "]";
    }

}
