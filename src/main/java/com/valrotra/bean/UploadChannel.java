/*
 * Has no fields, so serializing it writes only its class, and all instances carry the same data.
 */
package com.valrotra.bean;

import java.io.Serializable;

/**
 * The channel a FileDetails was uploaded through. No caller reads its details, so it is only the
 * serializable type of that reference.
 */
public class UploadChannel implements Serializable {

	private static final long serialVersionUID = -6612059143875590318L;

}
