/*
 * Has no fields, so all instances are alike and serializing one writes only its class.
 */
package com.valrotra.json.bean;

import java.io.Serializable;

/**
 * Explicit member of a fact's dimensions, listed by DimensionBean.explicitMember. No caller reads
 * any member of it yet.
 */
public class ExplicitMemberBean implements Serializable {

	private static final long serialVersionUID = -2370553195640418212L;

}
