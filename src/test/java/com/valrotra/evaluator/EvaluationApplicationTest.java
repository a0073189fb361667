/*
 * Runs EvaluationApplication's main in a child JVM built from the running JVM's java binary and
 * classpath, with Spring's annotation-scanning log level set to DEBUG. It judges the run only from
 * the merged stdout and stderr written to a temp file: the child must end within 60 seconds with
 * exit code 0, report that it started, and log the core Test class as a scanned component.
 */
package com.valrotra.evaluator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EvaluationApplicationTest {

	@Test
	void mainStartsTheContextWithTheEvaluatorComponentsAndEnds(@TempDir Path tmp) throws Exception {
		// main runs in its own JVM, as the README command runs it, so the test sees the program end
		Process process = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-cp", System.getProperty("java.class.path"), EvaluationApplication.class.getName(),
				"--logging.level.org.springframework.context.annotation=DEBUG").redirectErrorStream(true)
				.redirectOutput(tmp.resolve("out.txt").toFile()).start();
		boolean ended = process.waitFor(60, TimeUnit.SECONDS);
		// After a timeout the child is killed so it does not outlive the test, and
		// assertTrue(ended) fails before exitValue is read.
		process.destroyForcibly();
		String output = Files.readString(tmp.resolve("out.txt"));

		assertTrue(ended, output);
		assertEquals(0, process.exitValue(), output);
		assertTrue(output.contains("Started EvaluationApplication"), output);
		assertTrue(output.matches("(?s).*Identified candidate component class.*com/valrotra/evaluator/core/Test.class.*"), output);
	}
}
