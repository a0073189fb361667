/*
 * Spring component whose sayhello ignores its argument and always returns "true".
 */
package com.valrotra.evaluator.core;

import org.springframework.stereotype.Component;

@Component
public class Test {
	public String sayhello(String name){
		return "true";
	}
}
