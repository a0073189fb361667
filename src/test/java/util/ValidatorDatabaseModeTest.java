/*
 * Runs Validator.main in its seven-argument database mode against an in-memory H2 database, then
 * checks the printed status line and the JSON and HTML reports it writes. loadDatabase runs once
 * before any test. It fills the named database and writes a copy of config.properties whose
 * appended hibernate keys point Hibernate at that same URL. run captures what Validator prints,
 * and forgetArguments afterwards clears the NonXBRLConstants statics.
 */
package util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Database mode of Validator (7-argument form) on an in-memory H2 database in PostgreSQL mode, loaded
 * from the shipped schema and sample rows. HibernateUtil builds its SessionFactory once per JVM, so all
 * database-mode tests share this one database and this one class.
 */
class ValidatorDatabaseModeTest {

	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory database alive after the loading connection closes;
	 * without it the loaded rows would be gone before Hibernate connects.
	 */
	static final String URL = "jdbc:h2:mem:validator;MODE=PostgreSQL;DATABASE_TO_LOWER=TRUE;DB_CLOSE_DELAY=-1";

	@TempDir
	static Path configDir;

	/**
	 * A fresh directory for each test, so the return copy and its <jobId>_OUT report folder always
	 * start empty; unknownReturnCodeFails depends on this.
	 */
	@TempDir
	Path workDir;

	static Path config;

	@BeforeAll
	static void loadDatabase() throws Exception {
		// The schema runs before the rows because the rows need its tables; both paths are
		// relative, so the tests must run from the project root.
		try (Connection connection = DriverManager.getConnection(URL, "sa", "")) {
			connection.createStatement().execute("RUNSCRIPT FROM 'src/main/resources/db/schema.sql'");
			connection.createStatement().execute("RUNSCRIPT FROM 'samples/db_sample_rows.sql'");
		}
		// the project's config.properties with the hibernate keys pointed at H2 (later keys win)
		config = configDir.resolve("config.properties");
		Files.writeString(config, Files.readString(Paths.get("config.properties"))
				+ "\nhibernate.dialect=org.hibernate.dialect.H2Dialect\nhibernate.connection.driver_class=org.h2.Driver\n"
				+ "hibernate.connection.url=" + URL + "\nhibernate.connection.username=sa\nhibernate.connection.password=\n");
	}

	@AfterAll
	static void forgetArguments() {
		// Clearing these statics means test classes that run later in the same JVM do not start
		// with this class's config path and entity.
		NonXBRLConstants.propertyFilePath = null;
		NonXBRLConstants.entityCode = null;
		NonXBRLConstants.entityName = null;
	}

	/** Runs Validator.main in database mode on a return file in the temp dir and returns what it printed. */
	String run(String jobId, String returnCode, Path returnFile, boolean isBSR) throws Exception {
		// The finally restores the real System.out even when main throws, so later output is not
		// lost into the buffer.
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			// The entity code and name given here are what the HTML report is checked for below.
			Validator.main(new String[] { jobId, returnCode, returnFile.toString(), "DBENT01", "Database Test Bank",
					String.valueOf(isBSR), config.toString() });
		} finally {
			System.setOut(old);
		}
		return out.toString("UTF-8");
	}

	@Test
	void csvReturnFromTheDatabase() throws Exception {
		Path csv = Files.copy(Paths.get("samples/R007/R007_e2e_return.csv"), workDir.resolve("R007_e2e_return.csv"));
		String out = run("db71", "R007", csv, false);
		assertTrue(out.contains("R007 Status - false"), out);
		// rules file, table maps and error-code labels of the R007 template in the sample rows
		String json = Files.readString(workDir.resolve("db71_OUT/db71.json"));
		assertTrue(json.startsWith("{\"errorCount\":3,") && json.contains("\"businessErrorCodeLabel\":\"Borrower_Mandatory\""), json);
		String html = Files.readString(workDir.resolve("db71_OUT/db71.html"));
		assertTrue(html.contains("DBENT01") && html.contains("Database Test Bank") && html.contains("31/12/2021"), html);
	}

	@Test
	void bsrReturnFromTheDatabase() throws Exception {
		Path bad = workDir.resolve("R002.txt");
		List<String> lines = Files.readAllLines(Paths.get("samples/R002/R002.txt"));
		// Overwrites characters 54 to 71 of the second line (list index 1) with an 18-character
		// value ending in ABCD, which is not all digits, so the "Amount must be digits" check
		// fires on row 1.
		lines.set(1, lines.get(1).substring(0, 54) + "00000000000000ABCD" + lines.get(1).substring(72));
		Files.write(bad, lines);
		String out = run("db21", "R002", bad, true);
		assertTrue(out.contains("R002 Status - false"), out);
		// header model from the file format map, data model named by the template, labels from the database
		String json = Files.readString(workDir.resolve("db21_OUT/db21.json"));
		assertTrue(json.contains("\"rowNo\":\"1\"") && json.contains("\"errorCode\":\"E01027\",\"errorReason\":\"Amount must be digits\""), json);
		assertTrue(json.contains("\"errorCode\":\"E01001\""), json);
		assertTrue(Files.readString(workDir.resolve("db21_OUT/db21.html")).contains("Database Test Bank"));
	}

	@Test
	void unknownReturnCodeFails() throws Exception {
		String out = run("dbUnknown", "R999", Files.copy(Paths.get("samples/R007/R007_e2e_return.csv"), workDir.resolve("r.csv")), false);
		assertTrue(out.contains("R999 Status - false"), out);
		// An unknown return code fails before any output folder is created.
		assertFalse(Files.exists(workDir.resolve("dbUnknown_OUT")));
	}
}
