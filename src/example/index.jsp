<%@ taglib uri="urn:com.cj.wordconvert" prefix="wc" %>
<html><body>
<wc:convert source="C:\\docs\\report.doc" format="html" target="C:\\docs\\report.htm"/>
<wc:convert source='C:\\my "docs"\\<old>.doc'/>
</body></html>
