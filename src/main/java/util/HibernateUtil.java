package util;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

/**
 * Hibernate Utility class with a convenient method to get Session Factory
 * object.
 */
public class HibernateUtil {

	/** Logger. */
	private static final Logger LOGGER = LogManager.getLogger(HibernateUtil.class);

	/** SessionFactory. */
	private static final SessionFactory sessionFactory = buildSessionFactory();
	
	/** Session. */
	private static Session session;
	
	/**
	 * This method is used to build the SessionFactory object.
	 *
	 * @return SessionFactory object
	 */
	private static SessionFactory buildSessionFactory() {
		try {
				// Runs once, when the class is first loaded, so Validator.prop must already be
				// filled by then.
				Configuration cfg= new Configuration()
				.setProperty("hibernate.dialect",Validator.prop.getProperty("hibernate.dialect"))
				.setProperty("hibernate.connection.driver_class", Validator.prop.getProperty("hibernate.connection.driver_class"))
				      .setProperty("hibernate.connection.username", Validator.prop.getProperty("hibernate.connection.username"))
				      .setProperty("hibernate.connection.password", Validator.prop.getProperty("hibernate.connection.password"))
				      .setProperty("hibernate.connection.url", Validator.prop.getProperty("hibernate.connection.url"));
			
				// The default schema is set only when the value is non-blank; otherwise nothing is
				// set here for it.
				if(!StringUtils.isBlank(Validator.prop.getProperty("hibernate.default_schema")))
				{
					cfg.setProperty("hibernate.default_schema",Validator.prop.getProperty("hibernate.default_schema"));
				}
				
			// Create the SessionFactory from hibernate.cfg.xml
			return cfg.configure("hibernate.cfg.xml")
					  .buildSessionFactory();
			} catch (Throwable ex) {
			// Make sure you log the exception, as it might be swallowed
			LOGGER.error("Job Processing Id - " + NonXBRLConstants.jobProcessingId + ", Initial SessionFactory creation failed." + ex);
			// A failure here stops the class from initialising, and later uses of the class fail
			// with NoClassDefFoundError.
			throw new ExceptionInInitializerError(ex);
		}
	}

	/**
	 * This method is used to get the SessionFactory object.
	 *
	 * @return SessionFactory object
	 */
	public static SessionFactory getSessionFactory() {
		return sessionFactory;
	}
	
	/**
	 * This method is used to get the Session object.
	 *
	 * @return Session object
	 */
	public static Session getSession() {
		// The first call opens a session; every later call returns that same instance.
		if(session == null) {
			session = getSessionFactory().openSession();
			LOGGER.debug("Job Processing Id - " + NonXBRLConstants.jobProcessingId + ", Session Object Created");
		}
		return session;
	}
	
	/**
	 * This method is used to shutdown the sessionFactory.
	 */
	public static void shutdown() {
		// Opens a session first if none exists, and closes it before its factory.
		getSession().close();
		getSessionFactory().close();
	}
}
