/*
 * Stand-in for the help-desk library HelpStack (com.melnerix.helpstack): its help UI, plain: the home screen
 * lists the sections the gear fetches (and "Report an issue" when allowed), a section lists its articles, an
 * article shows its content with "Helpful" / "Not helpful", and the issue form posts a ticket through the gear.
 */
package com.melnerix.helpstack;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melnerix.helpstack.logic.OnFetchedArraySuccessListener;
import com.melnerix.helpstack.logic.OnNewTicketFetchedSuccessListener;
import com.melnerix.helpstack.model.HSKBItem;
import com.melnerix.helpstack.model.HSUser;

public class HSActivity extends Activity {

    private static final String MODE = "mode", ID = "id", NAME = "name", CONTENT = "content";
    private static String lastSectionSeen, lastArticleSeen;

    private HSHelpStack helpStack;
    private LinearLayout list;
    private String mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helpStack = HSHelpStack.getInstance();
        mode = getIntent().hasExtra(MODE) ? getIntent().getStringExtra(MODE) : "home";
        list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);

        String name = getIntent().getStringExtra(NAME);
        if (mode.equals("article")) {
            lastArticleSeen = getIntent().getStringExtra(ID);
            showArticle(name, getIntent().getStringExtra(CONTENT));
            helpStack.getListener().onViewArticle(name);
        } else if (mode.equals("issue")) {
            showIssueForm();
        } else {
            HSKBItem parent = null;
            if (mode.equals("section")) {
                lastSectionSeen = getIntent().getStringExtra(ID);
                parent = HSKBItem.createForSection(lastSectionSeen, name);
            }
            text(name == null ? "Help center" : name);
            final TextView status = text("Loading...");
            helpStack.getGear().fetchKBArticle("hs", parent, helpStack.getRequestQueue(), new OnFetchedArraySuccessListener() {
                @Override
                public void onSuccess(Object[] items) {
                    status.setVisibility(View.GONE);
                    for (Object item : items)
                        addItem((HSKBItem) item);
                    if (mode.equals("home") && helpStack.isShowReportIssue())
                        button("Report an issue", MODE, "issue");
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    status.setText("Couldn't load the help articles");
                }
            });
        }
    }

    private void addItem(HSKBItem item) {
        if (item.isSection())
            button(item.getSubject(), MODE, "section", ID, item.getId(), NAME, item.getSubject());
        else
            button(item.getSubject(), MODE, "article", ID, item.getId(), NAME, item.getSubject(), CONTENT, item.getBody());
    }

    private void showArticle(final String name, String content) {
        text(name);
        text(Html.fromHtml(content).toString().trim());
        final TextView helpful = text("Was this article helpful?");
        for (final boolean positive : new boolean[] {true, false}) {
            Button review = new Button(this);
            review.setText(positive ? "Helpful" : "Not helpful");
            review.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    helpStack.getListener().onReviewArticle(name, positive);
                    helpful.setText("Thanks for your feedback");
                }
            });
            list.addView(review);
        }
    }

    private void showIssueForm() {
        text("Report an issue");
        final EditText email = field("email", "Your email");
        final EditText subject = field("subjectField", "Subject");
        final EditText message = field("messageField", "Describe the issue");
        Button submit = new Button(this);
        submit.setText("Submit");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Patterns.EMAIL_ADDRESS.matcher(email.getText()).matches()) {
                    Toast.makeText(HSActivity.this, "Please enter a valid email", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(subject.getText()) || TextUtils.isEmpty(message.getText())) {
                    Toast.makeText(HSActivity.this, "Please enter a subject and a message", Toast.LENGTH_SHORT).show();
                } else {
                    submit(new HSUser(email.getText().toString()), subject.getText().toString(), message.getText().toString());
                }
            }
        });
        list.addView(submit);
    }

    private void submit(HSUser user, String subject, String message) {
        helpStack.getGear().createNewTicket("hs", user, subject, message, lastSectionSeen, lastArticleSeen, null,
                helpStack.getRequestQueue(), new OnNewTicketFetchedSuccessListener() {
                    @Override
                    public void onSuccess(HSUser user, String ticketId) {
                        helpStack.getListener().onTicketSubmitted(ticketId);
                        Toast.makeText(HSActivity.this, "Issue reported: #" + ticketId, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        helpStack.getListener().onFailedToSubmitTicket(error);
                        Toast.makeText(HSActivity.this, "Couldn't report the issue", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!isFinishing())
            return;
        if (mode.equals("article"))
            helpStack.getListener().onCloseArticle(getIntent().getStringExtra(NAME));
        else if (mode.equals("home"))
            helpStack.getListener().onCloseHelp();
    }

    private TextView text(String value) {
        TextView view = new TextView(this);
        view.setText(value);
        list.addView(view);
        return view;
    }

    private EditText field(String idName, String hint) {
        EditText field = new EditText(this);
        field.setId(getResources().getIdentifier(idName, "id", getPackageName()));
        field.setHint(hint);
        list.addView(field);
        return field;
    }

    private void button(String label, final String... extras) {
        Button button = new Button(this);
        button.setText(label);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android.content.Intent intent = new android.content.Intent(HSActivity.this, HSActivity.class);
                for (int i = 0; i < extras.length; i += 2)
                    intent.putExtra(extras[i], extras[i + 1]);
                startActivity(intent);
            }
        });
        list.addView(button);
    }
}
