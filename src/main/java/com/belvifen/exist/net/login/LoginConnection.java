/*
 * Sends a sign-in request as an HTTP POST whose body is a JSON string stored beforehand through
 * setPostParameter. request passes the inherited params and the runtime class of the given
 * response to sendRequest, and createMethod builds the POST from postParameter. So
 * setPostParameter has to be called before any request that is built through createMethod.
 */
package com.belvifen.exist.net.login;

import com.belvifen.exist.net.base.BaseConnection;
import com.evtato.android.commons.net.NetworkException;
import com.evtato.android.commons.net.RawString;

import java.io.UnsupportedEncodingException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.jetbrains.annotations.NotNull;

public class LoginConnection extends BaseConnection {
	private final String path;
    private String postParameter;

	public LoginConnection(String path) {
		this.path = path;
	}

	public LoginResponse request(
            String uri,
            LoginResponse response)
			throws NetworkException {

		// The response argument is used only for its runtime class, and the result is cast back to
		// LoginResponse.
		return (LoginResponse) sendRequest(params, uri, response.getClass());
	}

	@Override
	public void setParam(@NotNull String name, @NotNull String value) {
		params.set(name, value);
	}


	@NotNull
	@Override
	protected HttpRequestBase createMethod(String uri, RawString stringToUpload) {

		HttpPost request = new HttpPost(getURI(uri));
        try {
            // The body is encoded as UTF-8. If that charset is rejected, the stack trace is
            // printed and the POST is returned with no entity.
            StringEntity postEntity = new StringEntity(postParameter, "UTF8");
            // Marks the body as JSON for the server.
            postEntity.setContentType("application/json");
            request.setEntity(postEntity);

        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }

		return request;
	}

    public String getPostParameter() {
        return postParameter;
    }

    public void setPostParameter(String postParameter) {
        this.postParameter = postParameter;
    }
}
