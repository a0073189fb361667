/*
 * Parses an SDMX-ML data file with a namespace-aware DOM and turns it into an SDMXDocument in
 * three passes over the whole tree: the first Sender id, then every header Structure that carries
 * a structureID, then every DataSet with its Obs rows. The header structures are gathered into a
 * map first, so each DataSet can look up its reference by the value of its structureRef attribute.
 * Elements are matched by local name in any namespace, so prefixes do not matter. A parse failure,
 * or a document without a DataSet element, is reported as CSVProcessorException E001.
 */
package com.valrotra.sdmx.csdmxml;

import com.valrotra.csvProcessing.exceptions.CSVProcessorException;
import com.valrotra.sdmx.bean.DataSet;
import com.valrotra.sdmx.bean.SDMXDocument;
import com.valrotra.sdmx.bean.StructureRef;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads an SDMX-ML structure-specific data message, where Series and Obs carry their dimension,
 * measure and attribute values as XML attributes. Each DataSet element becomes one DataSet whose
 * StructureRef is the header Structure named by its structureRef attribute, and each Obs one map
 * of its Series' attributes and its own.
 */
public class SDMXMLDocumentReader {
    private static final Logger LOGGER = LogManager.getLogger(SDMXMLDocumentReader.class);

    public SDMXDocument readSDMXDocument(String filePath) throws Exception {
        Document document;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            // A missing file and malformed XML both land in the catch below and become E001; the
            // cause is logged, not rethrown.
            document = factory.newDocumentBuilder().parse(new File(filePath));
        } catch (Exception ex) {
            LOGGER.error("Exception ", ex);
            throw new CSVProcessorException("E001", "Invalid SDMX-ML document");
        }
        NodeList senders = document.getElementsByTagNameNS("*", "Sender");
        // Only the first Sender in document order is read; with none, every StructureRef gets a
        // null sender.
        String sender = senders.getLength() > 0 ? ((Element) senders.item(0)).getAttribute("id") : null;
        // Header structures keyed by their structureID; common:Structure inside them has no such attribute.
        Map<String, StructureRef> structureRefMap = new HashMap<String, StructureRef>();
        NodeList structures = document.getElementsByTagNameNS("*", "Structure");
        for (int i = 0; i < structures.getLength(); i++) {
            Element structure = (Element) structures.item(i);
            // A second header structure with the same structureID replaces the first one in the
            // map.
            if (structure.hasAttribute("structureID")) {
                structureRefMap.put(structure.getAttribute("structureID"), getStructureRef(structure, sender));
            }
        }
        List<DataSet> dataSetsList = new ArrayList<DataSet>();
        NodeList dataSetElements = document.getElementsByTagNameNS("*", "DataSet");
        for (int i = 0; i < dataSetElements.getLength(); i++) {
            Element dataSetElement = (Element) dataSetElements.item(i);
            DataSet dataSet = new DataSet();
            // ss:structureRef in structure-specific messages, plain structureRef in generic ones
            NamedNodeMap dataSetAttributes = dataSetElement.getAttributes();
            for (int j = 0; j < dataSetAttributes.getLength(); j++) {
                // Matching on the local name accepts any prefix. An id not found among the header
                // structures leaves the StructureRef null, and if several attributes match, the
                // last one wins.
                if ("structureRef".equals(dataSetAttributes.item(j).getLocalName())) {
                    dataSet.setStructureRef(structureRefMap.get(dataSetAttributes.item(j).getNodeValue()));
                }
            }
            List<Map<String, String>> data = new ArrayList<Map<String, String>>();
            // The search covers all descendants, so Obs elements nested under Series are found, in
            // document order.
            NodeList observations = dataSetElement.getElementsByTagNameNS("*", "Obs");
            for (int j = 0; j < observations.getLength(); j++) {
                Map<String, String> observation = new HashMap<String, String>();
                Node obs = observations.item(j);
                // An Obs directly under the DataSet (all dimensions at observation) has no Series.
                if (obs.getParentNode() != dataSetElement) {
                    // Series attributes are copied first and the Obs ones after, so a name present
                    // on both keeps the Obs value. For example, Series FREQ="M" with Obs
                    // TIME_PERIOD="2024-01" gives the map {FREQ=M, TIME_PERIOD=2024-01}.
                    putAttributes(obs.getParentNode(), observation);
                }
                putAttributes(obs, observation);
                data.add(observation);
            }
            dataSet.setData(data);
            dataSetsList.add(dataSet);
        }
        // A DataSet with no Obs still counts and gets an empty data list; only a message with no
        // DataSet element at all is refused.
        if (dataSetsList.isEmpty()) {
            LOGGER.error("Invalid SDMX-ML document : no DataSet");
            throw new CSVProcessorException("E001", "Invalid SDMX-ML document");
        }
        SDMXDocument sdmxDocument = new SDMXDocument();
        sdmxDocument.setDataSets(dataSetsList);
        return sdmxDocument;
    }

    /**
     * Takes the structure from its Ref element (agencyID, id, version) or else from its URN, which
     * ends in AGENCY:ID(VERSION) as the SDMX-CSV DSD_ID column does.
     */
    private StructureRef getStructureRef(Element structure, String sender) {
        StructureRef structureRef = new StructureRef();
        structureRef.setSender(sender);
        NodeList refs = structure.getElementsByTagNameNS("*", "Ref");
        if (refs.getLength() > 0) {
            Element ref = (Element) refs.item(0);
            structureRef.setAgencyID(ref.getAttribute("agencyID"));
            structureRef.setCode(ref.getAttribute("id"));
            // code and structureId both take the Ref id, as they do in the URN branch.
            structureRef.setStructureId(ref.getAttribute("id"));
            structureRef.setVersion(ref.getAttribute("version"));
        } else {
            String urn = structure.getTextContent().trim();
            // Keeps the text after the last '='. With no '=', lastIndexOf gives -1 and the whole
            // trimmed text is kept.
            String reference = urn.substring(urn.lastIndexOf('=') + 1);
            // For "AG:CODE(1.0)", ':' at index 2 gives "AG", indices 3 to 7 give "CODE", and the
            // text between '(' at 7 and ')' at 11 is "1.0". Without ':', '(' or ')', substring
            // throws StringIndexOutOfBoundsException, which leaves readSDMXDocument uncaught.
            structureRef.setAgencyID(reference.substring(0, reference.indexOf(':')));
            structureRef.setCode(reference.substring(reference.indexOf(':') + 1, reference.indexOf('(')));
            structureRef.setStructureId(structureRef.getCode());
            structureRef.setVersion(reference.substring(reference.indexOf('(') + 1, reference.indexOf(')')));
        }
        return structureRef;
    }

    /**
     * Copies the element's attributes without a namespace (the SDMX values) into the map.
     */
    private void putAttributes(Node node, Map<String, String> values) {
        NamedNodeMap attributes = node.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            // Namespace declarations and prefixed attributes carry a namespace URI and are
            // skipped; unprefixed attributes have none.
            if (attributes.item(i).getNamespaceURI() == null) {
                values.put(attributes.item(i).getLocalName(), attributes.item(i).getNodeValue());
            }
        }
    }
}
