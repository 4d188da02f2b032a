/*
 * Writes an inline script into the page at the end of the tag. The script starts Word hidden in
 * the browser through ActiveX, opens the source file and saves it to the target path in the chosen
 * format. The setters receive the tag attributes. doEndTag maps the format name to a numeric save
 * code, escapes both paths with getFileName and writes the script, then dropData resets the
 * attributes so a reused instance starts fresh.
 */
package com.cj.wordconvert;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

		public class WordConvertTag extends TagSupport{
			private String source			= null;
			/**
			 * The default RTF maps to 6 in getCode.
			 */
			private String format			= "RTF";
			private String target			= null;
			
			
			public void setSource(String s){
				this.source=s;
			}
			
			public String getSource(){
				return source;
			}
			
			
			public void setFormat(String s){
				// Upper-casing lets getCode match case-sensitively, so "html" and "HTML" both give
				// 8.
				this.format=s.toUpperCase();
			}
			
			public String getFormat(){
				return format;
			}
			
			
			public void setTarget(String s){
				this.target=s;
			}
			
			public String getTarget(){
				return target;
			}
			
			
				public final int doEndTag() throws JspException {
					StringBuffer sb		= new StringBuffer("");
					String targetFile	= target;
					int code			= 0;

					code	= this.getCode(format);

					// With no target, the file is saved over its own source path.
					if(targetFile==null) targetFile = source;

					sb.append("\n<script>\n");
					sb.append("var wrd=new ActiveXObject(\"Word.Application\");\n");
					sb.append("wrd.visible=false;\n");
					sb.append("wrd.Documents.Open(\"" + getFileName(source) + "\");\n");
					sb.append("wrd.ActiveDocument.SaveAs(\"" + getFileName(targetFile) + "\"," + code + ");\n");
					sb.append("wrd.quit(0);\n");
					sb.append("</script>\n");

					try{
						JspWriter out=this.pageContext.getOut();
						out.write(sb.toString());
					}
					catch(Exception e){
						throw new JspException("Could not write date/time: " + e.getMessage());
					}

					// Resetting here keeps a reused tag instance from carrying attributes into its
					// next use.
					dropData();

					return EVAL_PAGE;
				}
				

				public void release(){
					dropData();
				}
				
				
				private void dropData(){
					this.format			= "RTF";
					this.source			= null;
					this.target			= null;
				}
				
				
				/**
				 * Unmatched names fall back to 6, the same as RTF, so "PDF" yields 6.
				 */
				private int getCode(String s){
					int retCode 	= 6;
					
					if(s==null)						retCode		= 6;
					else if(s.equals("TEXT"))		retCode		= 2;
					else if(s.equals("TEXTLINEBREAKS"))	retCode = 3;
					else if(s.equals("DOSTEXT"))	retCode 	= 4;
					else if(s.equals("DOSTEXTLINEBREAKS")) 	retCode = 5;
					else if(s.equals("RTF"))		retCode		= 6;
					else if(s.equals("UNICODETEXT"))retCode		= 7;
					else if(s.equals("HTML"))		retCode		= 8;
					
					return retCode;
				}
				
				
				// Escapes a file name for use inside a double-quoted JavaScript string literal
				private String getFileName(String s){
					StringBuffer outString	= new StringBuffer("");
					char currChar			= 0;
					
					// Each backslash and double quote gets a leading backslash, so C:\a"b becomes
					// C:\\a\"b.
					for(int i=0; i<s.length(); i++){
						currChar	= s.charAt(i);
						
						if(currChar=='\\') outString.append("\\\\");
						else if(currChar=='"') outString.append("\\\"");
						else if(currChar=='<') outString.append("\\x3C");
						else outString.append(currChar);
					}
					
					return outString.toString();
				}
		}
