/*
 * Spring Boot entry point; main starts the application context, which scans from this class's
 * package.
 */
package com.valrotra.evaluator;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.ApplicationContext;

@SpringBootApplication
public class EvaluationApplication {
	
	/**
	 * Spring injects this after it builds the bean, so static main cannot use it.
	 */
	@Autowired
	ApplicationContext context;
	
	public static void main(String[] args) {
		SpringApplication.run(EvaluationApplication.class, args);
		
	}
}
