package util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;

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

	static final String URL = "jdbc:h2:mem:validator;MODE=PostgreSQL;DATABASE_TO_LOWER=TRUE;DB_CLOSE_DELAY=-1";

	@TempDir
	static Path configDir;

	@TempDir
	Path workDir;

	static Path config;

	@BeforeAll
	static void loadDatabase() throws Exception {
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
		NonXBRLConstants.propertyFilePath = null;
		NonXBRLConstants.entityCode = null;
		NonXBRLConstants.entityName = null;
	}

	/** Copies the return file to the temp dir, runs Validator.main in database mode and returns its output. */
	String run(String jobId, String returnCode, String sample, boolean isBSR) throws Exception {
		Path returnFile = workDir.resolve(Paths.get(sample).getFileName());
		Files.copy(Paths.get(sample), returnFile, StandardCopyOption.REPLACE_EXISTING);
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			Validator.main(new String[] { jobId, returnCode, returnFile.toString(), "DBENT01", "Database Test Bank",
					String.valueOf(isBSR), config.toString() });
		} finally {
			System.setOut(old);
		}
		return out.toString("UTF-8");
	}

	@Test
	void unknownReturnCodeFails() throws Exception {
		String out = run("dbUnknown", "R999", "config.properties", false);
		assertTrue(out.contains("R999 Status - false"), out);
		assertFalse(Files.exists(workDir.resolve("dbUnknown_OUT")));
	}
}
