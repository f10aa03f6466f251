/*
 * Holds one set of six channel stream addresses, each a string that may be null. Gson can fill it
 * from the matching JSON keys named in the annotations, and MainActivity fills it field by field
 * through the setters from a Firestore document. The channel grid then reads it through the
 * getters and treats a null or empty value as no stream for that channel.
 */
package com.quavera.futbol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChannelList {
    @SerializedName("azteca")
    @Expose
    private String azteca;

    @SerializedName("encuentro")
    @Expose
    private String encuentro;

    @SerializedName("cn")
    @Expose
    private String cn;

    @SerializedName("tn")
    @Expose
    private String tn;

    @SerializedName("telefe")
    @Expose
    private String telefe;

    @SerializedName("telemundo")
    @Expose
    private String telemundo;

    public String getAzteca() {
        return azteca;
    }

    public String getEncuentro() {
        return encuentro;
    }

    public String getCn() {
        return cn;
    }

    public String getTn() {
        return tn;
    }

    public String getTelefe() {
        return telefe;
    }

    public String getTelemundo() {
        return telemundo;
    }

    public void setAzteca(String azteca) {
        this.azteca = azteca;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public void setEncuentro(String encuentro) {
        this.encuentro = encuentro;
    }

    public void setTelemundo(String telemundo) {
        this.telemundo = telemundo;
    }

    public void setTelefe(String telefe) {
        this.telefe = telefe;
    }

    public void setTn(String tn) {
        this.tn = tn;
    }
}
