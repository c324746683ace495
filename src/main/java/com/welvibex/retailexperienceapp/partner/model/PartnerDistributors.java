package com.welvibex.retailexperienceapp.partner.model;

/**
 * One distributor of the find-distributors list. A distributor is a partner of the same shape as
 * those of the partner pages (SEDistributorModel holds them as SEPartnerModel), so it is listed by
 * the same adapter.
 */
public class PartnerDistributors extends SEPartnerModel {
}
