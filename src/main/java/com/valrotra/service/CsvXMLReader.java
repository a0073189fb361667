package com.valrotra.service;

import com.valrotra.bean.CsvFieldValidateRule;
import com.valrotra.util.exceptions.CSVValidatorErrorConstants;
import com.valrotra.util.exceptions.CSVValidatorException;

import java.io.File;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * The Class CsvXMLReader.
 * 
 */

public class CsvXMLReader {

	/** The Constant LOGGER. */
	public static final Logger LOGGER = LoggerFactory.getLogger(CsvXMLReader.class);

	/**
	 * Reads CSV business validation rule xml file from disk and returns corresponding object.
	 *
	 * @param businessValidationXmlPath XML file path to be read.
	 * @return Object model of read XML.
	 * @throws CSVValidatorException the CSV validator exception
	 */
	public static CsvFieldValidateRule readXml(final String businessValidationXmlPath) throws CSVValidatorException {
		CsvFieldValidateRule records = null;
		try {

			File file = new File(businessValidationXmlPath);
			JAXBContext jaxbContext = JAXBContext.newInstance(CsvFieldValidateRule.class);

			Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
			// parser with external entities and external DTDs disabled
			SAXParserFactory parserFactory = SAXParserFactory.newInstance();
			// Namespace awareness is needed so that namespaced elements bind to the JAXB
			// annotations.
			parserFactory.setNamespaceAware(true);
			// External entities and external DTD loading are turned off, so the rule file cannot
			// make the parser read other files or URLs while it is unmarshalled.
			parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			// Unmarshalling goes through this SAXSource so that the reader configured above is
			// used instead of the JAXB default parser. The file URI serves as the system id for
			// resolving relative references.
			SAXSource source = new SAXSource(parserFactory.newSAXParser().getXMLReader(),
					new InputSource(file.toURI().toString()));
			// The root element must map to CsvFieldValidateRule. Otherwise the cast throws, and
			// that exception is not caught below.
			records = (CsvFieldValidateRule) jaxbUnmarshaller.unmarshal(source);
			LOGGER.debug("CsvXMLReader --> XML reading complete from path - " + businessValidationXmlPath);

		} catch (JAXBException | ParserConfigurationException | SAXException e) {
			LOGGER.error("CsvXMLReader --> Exception occured while reading xml file", e);
			// All parser and binding failures are reported as the single XML_READ_ERROR code, and
			// the underlying cause appears only in the log.
			throw new CSVValidatorException(CSVValidatorErrorConstants.XML_READ_ERROR.getCsvErrorCode(),
					CSVValidatorErrorConstants.XML_READ_ERROR.getCsvErrorMsg());
		}
		return records;

	}

}
