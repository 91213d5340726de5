/*
 * Serializable holder of one string and five lists, each typed to its own entry class and exposed
 * by plain getters and setters. The lists are stored and returned as given, without copying, so a
 * caller that changes a returned list changes this object. For Java serialization to succeed,
 * every element in those lists must itself be serializable, and any field left unset stays null.
 */
package com.syvero.customhomepage.bean;

import java.io.Serializable;
import java.util.List;

public class OrginazationTaipTargetPath implements Serializable {
    private String indexNaap;
    private List<OrginazationTaipTapp> tapp;
    private List<OrginazationTaipTcard> tcard;
    private List<OrginazationTaipTcontacts> tcontacts;
    private List<OrginazationTaipTmail> tmail;
    private List<OrginazationTaipTorg> torg;

    public String getIndexNaap() {
        return indexNaap;
    }

    public void setIndexNaap(String indexNaap) {
        this.indexNaap = indexNaap;
    }

    public List<OrginazationTaipTapp> getTapp() {
        return tapp;
    }

    public void setTapp(List<OrginazationTaipTapp> tapp) {
        this.tapp = tapp;
    }

    public List<OrginazationTaipTcard> getTcard() {
        return tcard;
    }

    public void setTcard(List<OrginazationTaipTcard> tcard) {
        this.tcard = tcard;
    }

    public List<OrginazationTaipTcontacts> getTcontacts() {
        return tcontacts;
    }

    public void setTcontacts(List<OrginazationTaipTcontacts> tcontacts) {
        this.tcontacts = tcontacts;
    }

    public List<OrginazationTaipTmail> getTmail() {
        return tmail;
    }

    public void setTmail(List<OrginazationTaipTmail> tmail) {
        this.tmail = tmail;
    }

    public List<OrginazationTaipTorg> getTorg() {
        return torg;
    }

    public void setTorg(List<OrginazationTaipTorg> torg) {
        this.torg = torg;
    }
}
