// Part of the stand-in server (stubs/): one HTTP request as the stand-in received it.
package standin;

import java.util.LinkedHashMap;
import java.util.Map;

public class StubRequest {
	public String method;
	/** Host name of the absolute URL (or of the CONNECT tunnel), without port. */
	public String host;
	public String path;
	public String query;
	public final Map<String, String> headers = new LinkedHashMap<String, String>();
	/** Query, form and multipart text parameters. */
	public final Map<String, String> params = new LinkedHashMap<String, String>();
	/** Multipart file parts: name to content; their file names are in fileNames. */
	public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
	public final Map<String, String> fileNames = new LinkedHashMap<String, String>();
	public byte[] body = new byte[0];

	public String param(String name) {
		return params.get(name);
	}
}
