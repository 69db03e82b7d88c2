// Part of the stand-in server (stubs/): one HTTP reply.
package standin;

import java.nio.charset.StandardCharsets;

public class StubResponse {
	public final int status;
	public final String contentType;
	public final byte[] body;

	public StubResponse(int status, String contentType, byte[] body) {
		this.status = status;
		this.contentType = contentType;
		this.body = body;
	}

	public static StubResponse text(String text) {
		return new StubResponse(200, "text/html; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}

	public static StubResponse json(String json) {
		return new StubResponse(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
	}

	public static StubResponse notFound() {
		return new StubResponse(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
	}
}
