package com.gd.sdk.dto;

/**
 * The answer of an SDK HTTP request, handed to GDBaseActivity's onHttpSuccess and onHttpError.
 */
public class GDData {
}
