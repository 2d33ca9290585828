/*
 * Collects every score element with the DOM parser and wraps each in a Score. objScore and Arrlen
 * are assigned together, and only after the whole answer has been read, so a failing parse
 * propagates its exception and leaves the previous results; the stream is closed either way.
 */
package com.drarezo.candyloops;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Parses the score server's answer, &lt;scores&gt; of &lt;score name="" score="" country=""/&gt;,
 * into objScore and Arrlen.
 */
public class XMLParser {

	public static Score[] objScore = new Score[0];
	public static int Arrlen = 0;

	public static void parse(InputStream in) throws Exception
	{
		try {
			NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("score");
			Score[] scores = new Score[nodes.getLength()];
			for (int i = 0; i < scores.length; i++)
				scores[i] = new Score((Element) nodes.item(i));
			objScore = scores;
			Arrlen = scores.length;
		} finally {
			in.close();
		}
	}

	public static class Score {

		private String name, score, country;

		Score(Element e)
		{
			name = e.getAttribute("name");
			score = e.getAttribute("score");
			country = e.getAttribute("country");
		}

		public String GetName() { return name; }
		public String GetScore() { return score; }
		public String GetCountry() { return country; }
	}
}
