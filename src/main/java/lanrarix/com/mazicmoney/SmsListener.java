/*
 * Callback for handing a received message's text to a list of input fields.
 */
package lanrarix.com.mazicmoney;

import android.widget.EditText;

import java.util.List;

public interface SmsListener{
    public void messageReceived(String messageText,List<EditText> editTextList);
}
