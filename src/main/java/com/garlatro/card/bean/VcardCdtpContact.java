package com.garlatro.card.bean;

/**
 * A contact as the card screens carry it; the members are those of the SDK's
 * {@link com.calsatec.sdk.entitys.CdtpContact}.
 */
public class VcardCdtpContact extends com.calsatec.sdk.entitys.CdtpContact {
}
