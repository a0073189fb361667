/*
 * Has no fields, so an instance holds no user data; a reference to it only marks that a user was
 * recorded.
 */
package com.valrotra.bean;

import java.io.Serializable;

/**
 * The user recorded as creator or last modifier of an EntityBean. No caller reads its details, so
 * it is only the serializable type of those references.
 */
public class UserMaster implements Serializable {

	private static final long serialVersionUID = 3354081619272307743L;

}
