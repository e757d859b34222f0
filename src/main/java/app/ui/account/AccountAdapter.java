/*
 * Shows saved accounts from a caller-owned list in a RecyclerView, with each entry's getToken()
 * value as its row text. Tapping a row reports that entry's token and phone to the listener.
 * Tapping the clear icon deletes the account through the CacheDatabase account DAO and, only if a
 * row was deleted, removes it from the list and reports the new count. setSelectedAccount marks
 * the matching row on the next bind and does not refresh the list itself.
 */
package app.ui.account;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.cache.CacheDatabase;
import c.h.a.cache.UserInfo;
import app.util.ResourceUtil;

import java.util.List;

public class AccountAdapter extends RecyclerView.Adapter<AccountAdapter.AccountViewHolder> {

    /**
     * Held by reference, not copied. Removals here change the caller's list, and changes made
     * outside need a notify call.
     */
    public final List<UserInfo> accounts;
    public String selectedAccount;
    public AccountListener listener;

    public AccountAdapter(List<UserInfo> accounts) {
        this.accounts = accounts;
    }

    @Override
    public AccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(ResourceUtil.getLayoutId(parent.getContext(), "item_psw_login_account"), parent, false);
        return new AccountViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    @Override
    public void onBindViewHolder(AccountViewHolder holder, int position) {
        String accountName = accounts.get(position).getToken();
        holder.nameView.setText(accountName);
        // An empty selection leaves each row's selected state as it was.
        if (!TextUtils.isEmpty(selectedAccount)) {
            holder.nameView.setSelected(selectedAccount.equals(accountName));
        }
        // accountName is captured at bind time, but the click handlers read the position at click
        // time through getAdapterPosition, because rows shift after removals.
        holder.clearView.setOnClickListener(v -> onClearClicked(accountName, holder, v));
        holder.nameView.setOnClickListener(v -> onItemClicked(holder, v));
    }

    private void onClearClicked(String accountName, AccountViewHolder holder, View v) {
        removeAccount(accountName, holder.getAdapterPosition());
    }

    private void onItemClicked(AccountViewHolder holder, View v) {
        if (listener != null) {
            // The listener receives the entry's token and then its phone, in that order.
            listener.onAccountSelected(accounts.get(holder.getAdapterPosition()).getToken(), accounts.get(holder.getAdapterPosition()).getPhone());
        }
    }

    public final void removeAccount(String accountName, int index) {
        // The delete runs synchronously here. The list and the screen change only when it reports
        // at least one deleted row, so a failed delete leaves the row shown.
        if (CacheDatabase.getInstance().getAccountDao().deleteAccount(accountName) > 0) {
            accounts.remove(index);
            // A full refresh rebinds every row, so the later rows' click handlers see their new
            // positions.
            notifyDataSetChanged();
            if (listener != null) {
                listener.onAccountCountChanged(accounts.size());
            }
        }
    }

    public void setSelectedAccount(String account) {
        this.selectedAccount = account;
    }

    public void setListener(AccountListener listener) {
        this.listener = listener;
    }

    public interface AccountListener {

        void onAccountSelected(String account, String password);

        void onAccountCountChanged(int size);
    }

    public class AccountViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView clearView;

        public AccountViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "tv_psw_login_account"));
            clearView = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "iv_psw_login_clear"));
        }
    }
}
