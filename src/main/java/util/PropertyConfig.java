package util;

import java.io.FileReader;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This class reads the configuration details from the property file.
 */
public class PropertyConfig {
	
	/** Logger. */
	private static final Logger LOGGER = LogManager.getLogger(PropertyConfig.class);
	
		/**
		 * This method is used to load the property file given as Validator's 7th argument
		 * (NonXBRLConstants.propertyFilePath), or config.properties when none is given.
		 *
		 * @param prop object
		 * @return the property instance
		 * @throws Exception General exception
		 */
		public static Properties getPropertyInstance(Properties prop) throws Exception {
			
			String propFileName = StringUtils.isNotBlank(NonXBRLConstants.propertyFilePath)
					? NonXBRLConstants.propertyFilePath : "config.properties";
			
			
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
