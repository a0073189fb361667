package util;

import java.io.FileReader;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This class reads the configuration details from the property file.
 */
public class PropertyConfig {
	
	/** Logger. */
	private static final Logger LOGGER = LogManager.getLogger(PropertyConfig.class);
	
		/**
		 * This method is used to load the property file config.properties.
		 *
		 * @param prop object
		 * @return the property instance
		 * @throws Exception General exception
		 */
		public static Properties getPropertyInstance(Properties prop) throws Exception {
			
			String propFileName = "config.properties";
			
			
			// The relative name resolves against the working directory, and a missing file throws
			// FileNotFoundException.
			FileReader reader=new FileReader(propFileName);
			if(reader != null){
				
				// Loads into the caller's object, so matching keys are overwritten and other
				// entries are kept.
				prop.load(reader);
				LOGGER.debug("Job Processing Id - "+ NonXBRLConstants.jobProcessingId + ", Property Loaded Successfully");
			}
			return prop;
		}
}
