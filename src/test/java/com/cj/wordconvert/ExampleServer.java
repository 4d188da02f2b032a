package com.cj.wordconvert;

import java.io.File;
import org.apache.catalina.startup.Tomcat;

		/**
		 * Serves a folder of JSP pages with embedded Tomcat; main serves src/example on port 8080.
		 */
		public class ExampleServer{
			
			public static void main(String[] args) throws Exception{
				start(8080, "src/example").getServer().await();
			}
			
			
			public static Tomcat start(int port, String docBase) throws Exception{
				Tomcat tomcat		= new Tomcat();
				
				tomcat.setBaseDir("target/tomcat");
				tomcat.setPort(port);
				tomcat.getConnector();
				// Under exec:java Tomcat must load through this class loader to find its JSP servlet
				tomcat.getServer().setParentClassLoader(ExampleServer.class.getClassLoader());
				tomcat.addWebapp("", new File(docBase).getAbsolutePath());
				tomcat.start();
				
				return tomcat;
			}
		}
