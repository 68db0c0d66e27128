/*
 * Small static helpers around the JAXP DOM and transform APIs: parse a file, path or stream into a
 * Document, create an empty Document, and write a Document to a writer or file. Each call builds a
 * fresh factory with its builder or transformer, so nothing is shared between calls.
 */
package com.obnolor.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class XmlUtils
{
	private XmlUtils()
	{
	}
	
	public static Document parse(File file)
		throws IOException, ParserConfigurationException, SAXException
	{
		// The stream is closed in finally, so a parse error still releases the file; the path
		// overload below does the same.
		InputStream stream = new FileInputStream(file);
		try
		{
			return parse(stream);
		}
		finally
		{
			stream.close();
		}
	}
	
	public static Document parse(String fileName)
		throws IOException, ParserConfigurationException, SAXException
	{
		InputStream stream = new FileInputStream(fileName);
		try
		{
			return parse(stream);
		}
		finally
		{
			stream.close();
		}
	}
	
	public static DocumentBuilder getBuilder()
		throws ParserConfigurationException
	{
		// Default factory settings apply, so the builder is not namespace aware and does not
		// validate.
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder parser = factory.newDocumentBuilder();
		return parser;		
	}
	
	public static Document parse(InputStream stream)
		throws IOException, ParserConfigurationException, SAXException
	{
        DocumentBuilder parser = getBuilder();
        return parser.parse(stream, "ISO8859-1"); //TODO: encoding from stream ???
	}

	public static Document newDocument()
		throws ParserConfigurationException
	{
		return getBuilder().newDocument();
	}
	
	public static void save(Document document, Writer writer)
		throws TransformerException 
	{
		// The Writer and file-name overloads without an encoding fall through to ISO8859-1 via the
		// StreamResult overload.
		save(document, new StreamResult(writer));
	}

	public static void save(Document document, String fileName)
		throws TransformerException 
	{
		save(document, new StreamResult(new File(fileName)));
	}
	
	public static void save(Document document, String fileName, String encoding)
		throws TransformerException 
	{
		save(document, new StreamResult(new File(fileName)), encoding);
	}
	
	public static void save(Document document, StreamResult streamResult)
		throws TransformerException 
	{
		save(document, streamResult, "ISO8859-1");
	}
	
	public static void save(Document document, StreamResult streamResult, String encoding)
		throws TransformerException 
	{
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		DOMSource source = new DOMSource(document);
		// The encoding set as an output property is used for the XML declaration and, when writing
		// to a file, for the bytes written.
		transformer.setOutputProperty(OutputKeys.ENCODING, encoding);
		// Output is written without added indentation.
		transformer.setOutputProperty(OutputKeys.INDENT, "no");
		transformer.transform(source, streamResult);
	}
}
