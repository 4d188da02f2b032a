/*
 * Tests the JSP convert tag by serving pages through embedded Tomcat and comparing the HTML it
 * writes. serve starts a server over a folder, reads "/" and shuts it down. script builds the
 * expected Word-automation block for one tag. One test checks the sample page; the other writes a
 * temporary page and collects the SaveAs codes.
 */
package com.cj.wordconvert;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.apache.catalina.startup.Tomcat;
import org.junit.Test;

		public class WordConvertTagTest{
			
			// Starts Tomcat on a free port over docBase and returns what "/" answers
			private static String serve(String docBase) throws Exception{
				Tomcat tomcat		= ExampleServer.start(0, docBase);
				
				try(Scanner in = new Scanner(new URL("http://localhost:" + tomcat.getConnector().getLocalPort() + "/").openStream(), "UTF-8")){
					// The "\\A" delimiter makes next() return the whole response as one token.
					return in.useDelimiter("\\A").next();
				}
				finally{
					// Runs even when the request fails, so no server outlives a test.
					tomcat.stop();
					tomcat.destroy();
				}
			}
			
			
			private static String script(String open, String save, int code){
				return "\n<script>\n"
					+ "var wrd=new ActiveXObject(\"Word.Application\");\n"
					+ "wrd.visible=false;\n"
					+ "wrd.Documents.Open(\"" + open + "\");\n"
					+ "wrd.ActiveDocument.SaveAs(\"" + save + "\"," + code + ");\n"
					+ "wrd.quit(0);\n"
					+ "</script>\n";
			}
			
			
			@Test
			public void examplePageWritesOneScriptPerTag() throws Exception{
				String page			= serve("src/example");
				// Expected output has backslashes doubled, quotes backslash-escaped and "<"
				// written as \x3C.
				String escaped		= "C:\\\\my \\\"docs\\\"\\\\\\x3Cold>.doc";
				
				assertEquals("\n<html><body>\n"
					+ script("C:\\\\docs\\\\report.doc", "C:\\\\docs\\\\report.htm", 8) + "\n"
					+ script(escaped, escaped, 6) + "\n"
					+ "</body></html>\n", page);
			}
			
			
			@Test
			public void formatNamesMapToCodesAndOthersToRtf() throws Exception{
				File dir			= Files.createTempDirectory("formats").toFile();
				StringBuilder codes	= new StringBuilder();
				
				Files.write(new File(dir, "index.jsp").toPath(), ("<%@ taglib uri=\"urn:com.cj.wordconvert\" prefix=\"wc\" %>"
					+ "<% for(String f : new String[]{\"text\", \"TextLineBreaks\", \"dostext\", \"DOSTEXTLINEBREAKS\","
					+ " \"rtf\", \"unicodetext\", \"Html\", \"doc\", \"\"}){ %><wc:convert source=\"a\" format=\"<%= f %>\"/><% } %>").getBytes("UTF-8"));
				
				Matcher m			= Pattern.compile("SaveAs\\(\"a\",(\\d+)\\)").matcher(serve(dir.getPath()));
				while(m.find()) codes.append(m.group(1));
				
				// Nine names give nine codes: text through Html map to 2–8, case-insensitively,
				// while doc and the empty name fall back to 6.
				assertEquals("234567866", codes.toString());
			}
		}
